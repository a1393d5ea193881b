/*
 * Builds SplashActivityViewModel instances from three providers: an AuthUseCase, a
 * SharedPreferencesManager and a FetchIntroSurveyUseCase. The constructor and create store the
 * providers without calling them. get() pulls one value from each and passes them to newInstance,
 * which calls the view model's constructor with the preferences manager second.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager;
import co.bradeza.sleep.domain.usecase.AuthUseCase;
import co.bradeza.sleep.domain.usecase.FetchIntroSurveyUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashActivityViewModel_Factory implements Factory<SplashActivityViewModel> {
  private final Provider<AuthUseCase> authUseCaseProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<FetchIntroSurveyUseCase> fetchIntroSurveyUseCaseProvider;

  public SplashActivityViewModel_Factory(Provider<AuthUseCase> authUseCaseProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<FetchIntroSurveyUseCase> fetchIntroSurveyUseCaseProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.fetchIntroSurveyUseCaseProvider = fetchIntroSurveyUseCaseProvider;
  }

  /**
   * Each call queries all three providers in order and returns a new view model, since none is
   * cached here.
   */
  @Override
  public SplashActivityViewModel get() {
    return newInstance(authUseCaseProvider.get(), sharedPreferencesManagerProvider.get(), fetchIntroSurveyUseCaseProvider.get());
  }

  public static SplashActivityViewModel_Factory create(Provider<AuthUseCase> authUseCaseProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<FetchIntroSurveyUseCase> fetchIntroSurveyUseCaseProvider) {
    return new SplashActivityViewModel_Factory(authUseCaseProvider, sharedPreferencesManagerProvider, fetchIntroSurveyUseCaseProvider);
  }

  /**
   * The argument order is auth, preferences, survey, which differs from the login view model's
   * factory. Because the types are distinct, a swapped call will not compile.
   */
  public static SplashActivityViewModel newInstance(AuthUseCase auc,
      SharedPreferencesManager sharedPreferencesManager, FetchIntroSurveyUseCase fisuc) {
    return new SplashActivityViewModel(auc, sharedPreferencesManager, fisuc);
  }
}
