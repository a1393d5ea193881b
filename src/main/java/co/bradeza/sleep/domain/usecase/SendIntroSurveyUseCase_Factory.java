/*
 * Builds a SendIntroSurveyUseCase from a NativeSurveyRepository and an AuthRepository resolved
 * through separate providers. create() stores the providers without resolving them, get() resolves
 * both on each call, and newInstance serves callers that already hold the repositories.
 */
package co.bradeza.sleep.domain.usecase;

import co.bradeza.sleep.data.repository.AuthRepository;
import co.bradeza.sleep.data.repository.NativeSurveyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendIntroSurveyUseCase_Factory implements Factory<SendIntroSurveyUseCase> {
  private final Provider<NativeSurveyRepository> nativeSurveyRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public SendIntroSurveyUseCase_Factory(
      Provider<NativeSurveyRepository> nativeSurveyRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.nativeSurveyRepositoryProvider = nativeSurveyRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SendIntroSurveyUseCase get() {
    // The survey repository comes first and the auth repository second, matching newInstance. A
    // fresh use case is returned on every call, and no instance is kept here.
    return newInstance(nativeSurveyRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static SendIntroSurveyUseCase_Factory create(
      Provider<NativeSurveyRepository> nativeSurveyRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new SendIntroSurveyUseCase_Factory(nativeSurveyRepositoryProvider, authRepositoryProvider);
  }

  public static SendIntroSurveyUseCase newInstance(NativeSurveyRepository nativeSurveyRepository,
      AuthRepository authRepository) {
    return new SendIntroSurveyUseCase(nativeSurveyRepository, authRepository);
  }
}
