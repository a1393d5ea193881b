/*
 * Creates BLEDeviceUseCase instances around an IDeviceRepository taken from the held provider, so
 * the use case receives the interface type rather than a concrete repository class.
 */
package co.bradeza.sleep.domain.usecase;

import co.bradeza.sleep.domain.interfaces.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEDeviceUseCase_Factory implements Factory<BLEDeviceUseCase> {
  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public BLEDeviceUseCase_Factory(Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public BLEDeviceUseCase get() {
    // No caching: each call resolves the repository and constructs a new use case.
    return newInstance(deviceRepositoryProvider.get());
  }

  public static BLEDeviceUseCase_Factory create(
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new BLEDeviceUseCase_Factory(deviceRepositoryProvider);
  }

  public static BLEDeviceUseCase newInstance(IDeviceRepository deviceRepository) {
    return new BLEDeviceUseCase(deviceRepository);
  }
}
