/*
 * Creates a ListenDataUseCase around a ListenDataRepository taken from the held provider.
 */
package co.bradeza.sleep.domain.usecase;

import co.bradeza.sleep.data.repository.ListenDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenDataUseCase_Factory implements Factory<ListenDataUseCase> {
  private final Provider<ListenDataRepository> listenDataRepositoryProvider;

  public ListenDataUseCase_Factory(Provider<ListenDataRepository> listenDataRepositoryProvider) {
    this.listenDataRepositoryProvider = listenDataRepositoryProvider;
  }

  @Override
  public ListenDataUseCase get() {
    // A new use case is built on every call; whether the repository is shared across them depends
    // on the provider.
    return newInstance(listenDataRepositoryProvider.get());
  }

  public static ListenDataUseCase_Factory create(
      Provider<ListenDataRepository> listenDataRepositoryProvider) {
    return new ListenDataUseCase_Factory(listenDataRepositoryProvider);
  }

  /**
   * Direct construction path for a caller that already has the repository.
   */
  public static ListenDataUseCase newInstance(ListenDataRepository listenDataRepository) {
    return new ListenDataUseCase(listenDataRepository);
  }
}
