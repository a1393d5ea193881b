/*
 * Assembles a RefreshSleepDataUseCase from three collaborators, a SleepDataRepository, an
 * IDeviceRepository and an AuthRepository, each behind its own provider. get() resolves all three
 * in that order and passes them to newInstance. create() only stores the providers, so no
 * repository is touched until the first get().
 */
package co.bradeza.sleep.domain.usecase;

import co.bradeza.sleep.data.repository.AuthRepository;
import co.bradeza.sleep.data.repository.SleepDataRepository;
import co.bradeza.sleep.domain.interfaces.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshSleepDataUseCase_Factory implements Factory<RefreshSleepDataUseCase> {
  private final Provider<SleepDataRepository> sleepDataRepositoryProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public RefreshSleepDataUseCase_Factory(
      Provider<SleepDataRepository> sleepDataRepositoryProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.sleepDataRepositoryProvider = sleepDataRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public RefreshSleepDataUseCase get() {
    // Providers are read left to right, so the sleep data repository is obtained before the device
    // and auth ones; every call yields a new use case.
    return newInstance(sleepDataRepositoryProvider.get(), deviceRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static RefreshSleepDataUseCase_Factory create(
      Provider<SleepDataRepository> sleepDataRepositoryProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new RefreshSleepDataUseCase_Factory(sleepDataRepositoryProvider, deviceRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Parameter order mirrors the use case constructor and must stay in step with it.
   */
  public static RefreshSleepDataUseCase newInstance(SleepDataRepository sleepDataRepository,
      IDeviceRepository deviceRepository, AuthRepository authRepository) {
    return new RefreshSleepDataUseCase(sleepDataRepository, deviceRepository, authRepository);
  }
}
