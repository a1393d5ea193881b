/*
 * Builds DeviceActivityViewModel instances from a BLEDeviceUseCase provider. get() fetches the use
 * case and newInstance calls the constructor.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.domain.usecase.BLEDeviceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceActivityViewModel_Factory implements Factory<DeviceActivityViewModel> {
  private final Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider;

  public DeviceActivityViewModel_Factory(Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider) {
    this.bleDeviceUseCaseProvider = bleDeviceUseCaseProvider;
  }

  /**
   * Nothing is cached: each get() makes a new provider call and constructs a new view model, so
   * two callers never receive the same view model from this factory.
   */
  @Override
  public DeviceActivityViewModel get() {
    return newInstance(bleDeviceUseCaseProvider.get());
  }

  public static DeviceActivityViewModel_Factory create(
      Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider) {
    return new DeviceActivityViewModel_Factory(bleDeviceUseCaseProvider);
  }

  public static DeviceActivityViewModel newInstance(BLEDeviceUseCase bleduc) {
    return new DeviceActivityViewModel(bleduc);
  }
}
