/*
 * Builds a SleepDataRepository from three dependencies, FirebaseAuth, FirebaseFirestore and a
 * SleepDataDao, each resolved through its own Provider and passed to
 * RepositoryModule.provideSleepDataRepository. The constructor and create store the module and
 * providers without calling any of them. get resolves all three in order and delegates to the
 * static method. That method throws NullPointerException with a fixed message if the module
 * returns null.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.data.db.SleepDataDao;
import co.bradeza.sleep.data.repository.SleepDataRepository;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideSleepDataRepositoryFactory implements Factory<SleepDataRepository> {
  private final RepositoryModule module;

  private final Provider<FirebaseAuth> firebaseAuthProvider;

  private final Provider<FirebaseFirestore> firebaseFirestoreProvider;

  private final Provider<SleepDataDao> sleepDataDaoProvider;

  public RepositoryModule_ProvideSleepDataRepositoryFactory(RepositoryModule module,
      Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<FirebaseFirestore> firebaseFirestoreProvider,
      Provider<SleepDataDao> sleepDataDaoProvider) {
    this.module = module;
    this.firebaseAuthProvider = firebaseAuthProvider;
    this.firebaseFirestoreProvider = firebaseFirestoreProvider;
    this.sleepDataDaoProvider = sleepDataDaoProvider;
  }

  @Override
  public SleepDataRepository get() {
    // Resolution order is auth, then Firestore, then DAO, because Java evaluates arguments left to
    // right; if an earlier provider throws, the later ones are not called and no repository is
    // built.
    return provideSleepDataRepository(module, firebaseAuthProvider.get(), firebaseFirestoreProvider.get(), sleepDataDaoProvider.get());
  }

  public static RepositoryModule_ProvideSleepDataRepositoryFactory create(RepositoryModule module,
      Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<FirebaseFirestore> firebaseFirestoreProvider,
      Provider<SleepDataDao> sleepDataDaoProvider) {
    return new RepositoryModule_ProvideSleepDataRepositoryFactory(module, firebaseAuthProvider, firebaseFirestoreProvider, sleepDataDaoProvider);
  }

  /**
   * Takes ready instances in the same auth, Firestore, DAO order as the module method, for callers
   * that bypass the providers.
   */
  public static SleepDataRepository provideSleepDataRepository(RepositoryModule instance,
      FirebaseAuth firebaseAuth, FirebaseFirestore firebaseFirestore, SleepDataDao sleepDataDao) {
    return Preconditions.checkNotNull(instance.provideSleepDataRepository(firebaseAuth, firebaseFirestore, sleepDataDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
