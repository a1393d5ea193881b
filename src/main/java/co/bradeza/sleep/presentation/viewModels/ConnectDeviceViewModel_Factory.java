/*
 * Builds ConnectDeviceViewModel instances, each wrapping a BLEDeviceUseCase taken from the held
 * provider. create wraps a provider, while newInstance takes a ready use case.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.domain.usecase.BLEDeviceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectDeviceViewModel_Factory implements Factory<ConnectDeviceViewModel> {
  private final Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider;

  public ConnectDeviceViewModel_Factory(Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider) {
    this.bleDeviceUseCaseProvider = bleDeviceUseCaseProvider;
  }

  @Override
  public ConnectDeviceViewModel get() {
    return newInstance(bleDeviceUseCaseProvider.get());
  }

  public static ConnectDeviceViewModel_Factory create(
      Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider) {
    return new ConnectDeviceViewModel_Factory(bleDeviceUseCaseProvider);
  }

  /**
   * Lets callers that already hold a use case build the view model directly, without a provider.
   * get() also routes through here.
   */
  public static ConnectDeviceViewModel newInstance(BLEDeviceUseCase bleduc) {
    return new ConnectDeviceViewModel(bleduc);
  }
}
