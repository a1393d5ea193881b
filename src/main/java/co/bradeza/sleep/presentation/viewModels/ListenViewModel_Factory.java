/*
 * Builds ListenViewModel instances around a ListenDataUseCase obtained from the held provider,
 * with get() handing construction to newInstance.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.domain.usecase.ListenDataUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenViewModel_Factory implements Factory<ListenViewModel> {
  private final Provider<ListenDataUseCase> listenDataUseCaseProvider;

  public ListenViewModel_Factory(Provider<ListenDataUseCase> listenDataUseCaseProvider) {
    this.listenDataUseCaseProvider = listenDataUseCaseProvider;
  }

  /**
   * Every call asks the provider afresh and constructs a new view model, so callers that want one
   * shared instance must keep it themselves.
   */
  @Override
  public ListenViewModel get() {
    return newInstance(listenDataUseCaseProvider.get());
  }

  public static ListenViewModel_Factory create(
      Provider<ListenDataUseCase> listenDataUseCaseProvider) {
    return new ListenViewModel_Factory(listenDataUseCaseProvider);
  }

  public static ListenViewModel newInstance(ListenDataUseCase lduc) {
    return new ListenViewModel(lduc);
  }
}
