/*
 * Builds LoginActivityViewModel instances from three providers: an AuthUseCase, a
 * FetchIntroSurveyUseCase and a SharedPreferencesManager. get() pulls one value from each and
 * passes them to newInstance, which calls the constructor in that same order. The constructor and
 * create only store the providers and never call them.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager;
import co.bradeza.sleep.domain.usecase.AuthUseCase;
import co.bradeza.sleep.domain.usecase.FetchIntroSurveyUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginActivityViewModel_Factory implements Factory<LoginActivityViewModel> {
  private final Provider<AuthUseCase> authUseCaseProvider;

  private final Provider<FetchIntroSurveyUseCase> fetchIntroSurveyUseCaseProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public LoginActivityViewModel_Factory(Provider<AuthUseCase> authUseCaseProvider,
      Provider<FetchIntroSurveyUseCase> fetchIntroSurveyUseCaseProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
    this.fetchIntroSurveyUseCaseProvider = fetchIntroSurveyUseCaseProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  /**
   * The providers are queried in argument order on every call, so each get() produces a separate
   * view model.
   */
  @Override
  public LoginActivityViewModel get() {
    return newInstance(authUseCaseProvider.get(), fetchIntroSurveyUseCaseProvider.get(), sharedPreferencesManagerProvider.get());
  }

  public static LoginActivityViewModel_Factory create(Provider<AuthUseCase> authUseCaseProvider,
      Provider<FetchIntroSurveyUseCase> fetchIntroSurveyUseCaseProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new LoginActivityViewModel_Factory(authUseCaseProvider, fetchIntroSurveyUseCaseProvider, sharedPreferencesManagerProvider);
  }

  /**
   * The parameter order here is auth, survey, preferences, while the splash view model's factory
   * takes preferences second. Because the three types differ, a mixed-up call will not compile.
   */
  public static LoginActivityViewModel newInstance(AuthUseCase auc,
      FetchIntroSurveyUseCase fisuc, SharedPreferencesManager sharedPreferencesManager) {
    return new LoginActivityViewModel(auc, fisuc, sharedPreferencesManager);
  }
}
