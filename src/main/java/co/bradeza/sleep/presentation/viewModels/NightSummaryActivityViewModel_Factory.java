/*
 * Builds NightSummaryActivityViewModel instances around a SleepDataUseCase from the held provider.
 * create wraps the provider, get() fetches from it and newInstance constructs the view model.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.domain.usecase.SleepDataUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NightSummaryActivityViewModel_Factory implements Factory<NightSummaryActivityViewModel> {
  private final Provider<SleepDataUseCase> sleepDataUseCaseProvider;

  public NightSummaryActivityViewModel_Factory(
      Provider<SleepDataUseCase> sleepDataUseCaseProvider) {
    this.sleepDataUseCaseProvider = sleepDataUseCaseProvider;
  }

  /**
   * Queries the provider on every call and returns a new view model each time, since nothing is
   * cached in this factory.
   */
  @Override
  public NightSummaryActivityViewModel get() {
    return newInstance(sleepDataUseCaseProvider.get());
  }

  public static NightSummaryActivityViewModel_Factory create(
      Provider<SleepDataUseCase> sleepDataUseCaseProvider) {
    return new NightSummaryActivityViewModel_Factory(sleepDataUseCaseProvider);
  }

  public static NightSummaryActivityViewModel newInstance(SleepDataUseCase sduc) {
    return new NightSummaryActivityViewModel(sduc);
  }
}
