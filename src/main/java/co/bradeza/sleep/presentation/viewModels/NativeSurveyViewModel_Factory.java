/*
 * Builds NativeSurveyViewModel instances from a SendIntroSurveyUseCase provider and an AuthUseCase
 * provider. get() fetches one of each and hands them to newInstance.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.domain.usecase.AuthUseCase;
import co.bradeza.sleep.domain.usecase.SendIntroSurveyUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeSurveyViewModel_Factory implements Factory<NativeSurveyViewModel> {
  private final Provider<SendIntroSurveyUseCase> sendIntroSurveyUseCaseProvider;

  private final Provider<AuthUseCase> authUseCaseProvider;

  public NativeSurveyViewModel_Factory(
      Provider<SendIntroSurveyUseCase> sendIntroSurveyUseCaseProvider,
      Provider<AuthUseCase> authUseCaseProvider) {
    this.sendIntroSurveyUseCaseProvider = sendIntroSurveyUseCaseProvider;
    this.authUseCaseProvider = authUseCaseProvider;
  }

  /**
   * The survey use case is fetched before the auth use case, matching the constructor's parameter
   * order. Each call yields a new view model.
   */
  @Override
  public NativeSurveyViewModel get() {
    return newInstance(sendIntroSurveyUseCaseProvider.get(), authUseCaseProvider.get());
  }

  public static NativeSurveyViewModel_Factory create(
      Provider<SendIntroSurveyUseCase> sendIntroSurveyUseCaseProvider,
      Provider<AuthUseCase> authUseCaseProvider) {
    return new NativeSurveyViewModel_Factory(sendIntroSurveyUseCaseProvider, authUseCaseProvider);
  }

  /**
   * Lets code that already holds both use cases build the view model without going through
   * providers.
   */
  public static NativeSurveyViewModel newInstance(SendIntroSurveyUseCase sisuc,
      AuthUseCase auc) {
    return new NativeSurveyViewModel(sisuc, auc);
  }
}
