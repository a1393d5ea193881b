/*
 * Supplies TrackFragmentViewModel objects to Dagger from two providers, one per use case. The
 * constructor or create stores the providers. Each get call asks both for a value and passes the
 * pair to newInstance, which builds a new view model every time.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.domain.usecase.RefreshSleepDataUseCase;
import co.bradeza.sleep.domain.usecase.SleepDataUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackFragmentViewModel_Factory implements Factory<TrackFragmentViewModel> {
  private final Provider<SleepDataUseCase> sleepDataUseCaseProvider;

  private final Provider<RefreshSleepDataUseCase> refreshSleepDataUseCaseProvider;

  public TrackFragmentViewModel_Factory(
      Provider<SleepDataUseCase> sleepDataUseCaseProvider,
      Provider<RefreshSleepDataUseCase> refreshSleepDataUseCaseProvider) {
    this.sleepDataUseCaseProvider = sleepDataUseCaseProvider;
    this.refreshSleepDataUseCaseProvider = refreshSleepDataUseCaseProvider;
  }

  @Override
  public TrackFragmentViewModel get() {
    // Java evaluates arguments left to right, so the sleep-data provider is queried before the
    // refresh provider on every call.
    return newInstance(sleepDataUseCaseProvider.get(), refreshSleepDataUseCaseProvider.get());
  }

  public static TrackFragmentViewModel_Factory create(
      Provider<SleepDataUseCase> sleepDataUseCaseProvider,
      Provider<RefreshSleepDataUseCase> refreshSleepDataUseCaseProvider) {
    return new TrackFragmentViewModel_Factory(sleepDataUseCaseProvider, refreshSleepDataUseCaseProvider);
  }

  /**
   * Lets callers that already hold both use cases build the view model without going through
   * providers.
   */
  public static TrackFragmentViewModel newInstance(SleepDataUseCase sleepDataUseCase, RefreshSleepDataUseCase refreshSleepDataUseCase) {
    return new TrackFragmentViewModel(sleepDataUseCase, refreshSleepDataUseCase);
  }
}
