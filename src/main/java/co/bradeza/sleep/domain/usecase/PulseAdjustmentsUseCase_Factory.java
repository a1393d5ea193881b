/*
 * Creates a PulseAdjustmentsUseCase from an IDeviceRepository resolved through the held provider,
 * so whichever implementation of that interface the provider yields is the one passed in.
 */
package co.bradeza.sleep.domain.usecase;

import co.bradeza.sleep.domain.interfaces.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulseAdjustmentsUseCase_Factory implements Factory<PulseAdjustmentsUseCase> {
  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public PulseAdjustmentsUseCase_Factory(Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public PulseAdjustmentsUseCase get() {
    // Resolves the repository and builds a fresh use case on each call.
    return newInstance(deviceRepositoryProvider.get());
  }

  public static PulseAdjustmentsUseCase_Factory create(
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new PulseAdjustmentsUseCase_Factory(deviceRepositoryProvider);
  }

  public static PulseAdjustmentsUseCase newInstance(IDeviceRepository deviceRepository) {
    return new PulseAdjustmentsUseCase(deviceRepository);
  }
}
