/*
 * Creates a SleepDataUseCase around the SleepDataRepository supplied by the held provider.
 */
package co.bradeza.sleep.domain.usecase;

import co.bradeza.sleep.data.repository.SleepDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SleepDataUseCase_Factory implements Factory<SleepDataUseCase> {
  private final Provider<SleepDataRepository> sleepDataRepositoryProvider;

  public SleepDataUseCase_Factory(Provider<SleepDataRepository> sleepDataRepositoryProvider) {
    this.sleepDataRepositoryProvider = sleepDataRepositoryProvider;
  }

  @Override
  public SleepDataUseCase get() {
    // No instance is cached; every call resolves the repository and constructs a new use case.
    return newInstance(sleepDataRepositoryProvider.get());
  }

  public static SleepDataUseCase_Factory create(
      Provider<SleepDataRepository> sleepDataRepositoryProvider) {
    return new SleepDataUseCase_Factory(sleepDataRepositoryProvider);
  }

  /**
   * Constructs directly from a repository already in hand, bypassing the provider.
   */
  public static SleepDataUseCase newInstance(SleepDataRepository sleepDataRepository) {
    return new SleepDataUseCase(sleepDataRepository);
  }
}
