/*
 * Builds a FetchIntroSurveyUseCase from a NativeSurveyRepository and an AuthRepository, each drawn
 * from its own provider. get() resolves both and delegates to newInstance, which callers holding
 * ready repositories can call directly; create() merely stores the providers.
 */
package co.bradeza.sleep.domain.usecase;

import co.bradeza.sleep.data.repository.AuthRepository;
import co.bradeza.sleep.data.repository.NativeSurveyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchIntroSurveyUseCase_Factory implements Factory<FetchIntroSurveyUseCase> {
  private final Provider<NativeSurveyRepository> nativeSurveyRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public FetchIntroSurveyUseCase_Factory(
      Provider<NativeSurveyRepository> nativeSurveyRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.nativeSurveyRepositoryProvider = nativeSurveyRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public FetchIntroSurveyUseCase get() {
    // The survey repository comes first and the auth repository second, matching the use case
    // constructor. Swapping the providers in create() would not compile, because their types
    // differ.
    return newInstance(nativeSurveyRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static FetchIntroSurveyUseCase_Factory create(
      Provider<NativeSurveyRepository> nativeSurveyRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new FetchIntroSurveyUseCase_Factory(nativeSurveyRepositoryProvider, authRepositoryProvider);
  }

  public static FetchIntroSurveyUseCase newInstance(
      NativeSurveyRepository nativeSurveyRepository, AuthRepository authRepository) {
    return new FetchIntroSurveyUseCase(nativeSurveyRepository, authRepository);
  }
}
