/*
 * Builds ProfileFragmentViewModel instances from three providers for an AuthUseCase, a
 * BLEDeviceUseCase and a UserNameUseCase. get() takes one value from each and passes them in that
 * order to newInstance, which calls the constructor. create and the constructor only store the
 * providers.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.domain.usecase.AuthUseCase;
import co.bradeza.sleep.domain.usecase.BLEDeviceUseCase;
import co.bradeza.sleep.domain.usecase.UserNameUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileFragmentViewModel_Factory implements Factory<ProfileFragmentViewModel> {
  private final Provider<AuthUseCase> authUseCaseProvider;

  private final Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider;

  private final Provider<UserNameUseCase> userNameUseCaseProvider;

  public ProfileFragmentViewModel_Factory(Provider<AuthUseCase> authUseCaseProvider,
      Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider,
      Provider<UserNameUseCase> userNameUseCaseProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
    this.bleDeviceUseCaseProvider = bleDeviceUseCaseProvider;
    this.userNameUseCaseProvider = userNameUseCaseProvider;
  }

  /**
   * The providers are queried in constructor order on every call, so each get() yields a distinct
   * view model.
   */
  @Override
  public ProfileFragmentViewModel get() {
    return newInstance(authUseCaseProvider.get(), bleDeviceUseCaseProvider.get(), userNameUseCaseProvider.get());
  }

  public static ProfileFragmentViewModel_Factory create(
      Provider<AuthUseCase> authUseCaseProvider, Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider,
      Provider<UserNameUseCase> userNameUseCaseProvider) {
    return new ProfileFragmentViewModel_Factory(authUseCaseProvider, bleDeviceUseCaseProvider, userNameUseCaseProvider);
  }

  /**
   * Builds the view model from ready use cases, skipping the providers. Because the three
   * parameter types differ, passing arguments in the wrong order fails to compile.
   */
  public static ProfileFragmentViewModel newInstance(AuthUseCase auc, BLEDeviceUseCase bleduc,
      UserNameUseCase unuc) {
    return new ProfileFragmentViewModel(auc, bleduc, unuc);
  }
}
