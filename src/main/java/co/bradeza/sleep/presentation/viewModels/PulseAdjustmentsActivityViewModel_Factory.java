/*
 * Builds PulseAdjustmentsActivityViewModel instances around a PulseAdjustmentsUseCase taken from
 * the held provider. get() fetches it and hands it to newInstance.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.domain.usecase.PulseAdjustmentsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulseAdjustmentsActivityViewModel_Factory implements Factory<PulseAdjustmentsActivityViewModel> {
  private final Provider<PulseAdjustmentsUseCase> pulseAdjustmentsUseCaseProvider;

  public PulseAdjustmentsActivityViewModel_Factory(
      Provider<PulseAdjustmentsUseCase> pulseAdjustmentsUseCaseProvider) {
    this.pulseAdjustmentsUseCaseProvider = pulseAdjustmentsUseCaseProvider;
  }

  /**
   * Calls the provider anew on each get(), so every result is a fresh view model. Whether the use
   * case is shared depends on the provider.
   */
  @Override
  public PulseAdjustmentsActivityViewModel get() {
    return newInstance(pulseAdjustmentsUseCaseProvider.get());
  }

  public static PulseAdjustmentsActivityViewModel_Factory create(
      Provider<PulseAdjustmentsUseCase> pulseAdjustmentsUseCaseProvider) {
    return new PulseAdjustmentsActivityViewModel_Factory(pulseAdjustmentsUseCaseProvider);
  }

  /**
   * Builds the view model from a ready use case without touching any provider.
   */
  public static PulseAdjustmentsActivityViewModel newInstance(
      PulseAdjustmentsUseCase pauc) {
    return new PulseAdjustmentsActivityViewModel(pauc);
  }
}
