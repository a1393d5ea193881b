/*
 * Builds a ListenDataRepository from two dependencies, a FirebaseFirestore and a ListenDao, each
 * resolved from its own Provider and passed to RepositoryModule.provideListenDataRepository.
 * Nothing is resolved at construction or in create. get fetches both and delegates to the static
 * method, which converts a null result into a NullPointerException.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.data.db.ListenDao;
import co.bradeza.sleep.data.repository.ListenDataRepository;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideListenDataRepositoryFactory implements Factory<ListenDataRepository> {
  private final RepositoryModule module;

  private final Provider<FirebaseFirestore> firebaseFirestoreProvider;

  private final Provider<ListenDao> listenDaoProvider;

  public RepositoryModule_ProvideListenDataRepositoryFactory(RepositoryModule module,
      Provider<FirebaseFirestore> firebaseFirestoreProvider,
      Provider<ListenDao> listenDaoProvider) {
    this.module = module;
    this.firebaseFirestoreProvider = firebaseFirestoreProvider;
    this.listenDaoProvider = listenDaoProvider;
  }

  @Override
  public ListenDataRepository get() {
    // Firestore is fetched first, then the DAO, following argument order; if the Firestore
    // provider throws, the DAO provider is never called.
    return provideListenDataRepository(module, firebaseFirestoreProvider.get(), listenDaoProvider.get());
  }

  public static RepositoryModule_ProvideListenDataRepositoryFactory create(RepositoryModule module,
      Provider<FirebaseFirestore> firebaseFirestoreProvider,
      Provider<ListenDao> listenDaoProvider) {
    return new RepositoryModule_ProvideListenDataRepositoryFactory(module, firebaseFirestoreProvider, listenDaoProvider);
  }

  /**
   * Static path for callers that already hold both instances; the same null check applies.
   */
  public static ListenDataRepository provideListenDataRepository(RepositoryModule instance,
      FirebaseFirestore firebaseFirestore, ListenDao listenDao) {
    return Preconditions.checkNotNull(instance.provideListenDataRepository(firebaseFirestore, listenDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
