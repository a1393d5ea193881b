/*
 * Builds ChangePasswordActivityViewModel instances from an AuthUseCase provider. get() fetches a
 * use case and passes it to newInstance, which calls the constructor.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.domain.usecase.AuthUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordActivityViewModel_Factory implements Factory<ChangePasswordActivityViewModel> {
  private final Provider<AuthUseCase> authUseCaseProvider;

  public ChangePasswordActivityViewModel_Factory(Provider<AuthUseCase> authUseCaseProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
  }

  /**
   * Calls the provider on each get(), so every call yields a new view model. Whether the use case
   * is shared depends on the provider.
   */
  @Override
  public ChangePasswordActivityViewModel get() {
    return newInstance(authUseCaseProvider.get());
  }

  public static ChangePasswordActivityViewModel_Factory create(
      Provider<AuthUseCase> authUseCaseProvider) {
    return new ChangePasswordActivityViewModel_Factory(authUseCaseProvider);
  }

  public static ChangePasswordActivityViewModel newInstance(AuthUseCase auc) {
    return new ChangePasswordActivityViewModel(auc);
  }
}
