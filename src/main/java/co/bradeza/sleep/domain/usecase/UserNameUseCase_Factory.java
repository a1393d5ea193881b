/*
 * Builds a UserNameUseCase from an AuthRepository and a NativeSurveyRepository, each obtained from
 * its own provider. Unlike the survey use case factories, the auth repository comes first here,
 * matching this use case's constructor.
 */
package co.bradeza.sleep.domain.usecase;

import co.bradeza.sleep.data.repository.AuthRepository;
import co.bradeza.sleep.data.repository.NativeSurveyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserNameUseCase_Factory implements Factory<UserNameUseCase> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<NativeSurveyRepository> nativeSurveyRepositoryProvider;

  public UserNameUseCase_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<NativeSurveyRepository> nativeSurveyRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.nativeSurveyRepositoryProvider = nativeSurveyRepositoryProvider;
  }

  @Override
  public UserNameUseCase get() {
    // Both repositories are resolved on each call and a new use case is built every time; nothing
    // is stored apart from the two providers.
    return newInstance(authRepositoryProvider.get(), nativeSurveyRepositoryProvider.get());
  }

  public static UserNameUseCase_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<NativeSurveyRepository> nativeSurveyRepositoryProvider) {
    return new UserNameUseCase_Factory(authRepositoryProvider, nativeSurveyRepositoryProvider);
  }

  public static UserNameUseCase newInstance(AuthRepository authRepository,
      NativeSurveyRepository nativeSurveyRepository) {
    return new UserNameUseCase(authRepository, nativeSurveyRepository);
  }
}
