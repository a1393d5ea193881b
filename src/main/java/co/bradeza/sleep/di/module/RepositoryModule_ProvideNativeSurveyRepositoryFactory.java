/*
 * Builds a NativeSurveyRepository by handing a FirebaseFirestore, resolved from its Provider, to
 * RepositoryModule.provideNativeSurveyRepository. create and the constructor keep only the module
 * and provider. get resolves Firestore on each call and delegates to the static method, which
 * throws NullPointerException if the module returns null.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.data.repository.NativeSurveyRepository;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideNativeSurveyRepositoryFactory implements Factory<NativeSurveyRepository> {
  private final RepositoryModule module;

  private final Provider<FirebaseFirestore> firebaseFirestoreProvider;

  public RepositoryModule_ProvideNativeSurveyRepositoryFactory(RepositoryModule module,
      Provider<FirebaseFirestore> firebaseFirestoreProvider) {
    this.module = module;
    this.firebaseFirestoreProvider = firebaseFirestoreProvider;
  }

  @Override
  public NativeSurveyRepository get() {
    // Nothing is cached on this instance, so repeated get calls repeat both the provider lookup
    // and the module call.
    return provideNativeSurveyRepository(module, firebaseFirestoreProvider.get());
  }

  public static RepositoryModule_ProvideNativeSurveyRepositoryFactory create(
      RepositoryModule module, Provider<FirebaseFirestore> firebaseFirestoreProvider) {
    return new RepositoryModule_ProvideNativeSurveyRepositoryFactory(module, firebaseFirestoreProvider);
  }

  /**
   * Direct entry point when a FirebaseFirestore instance is already available; it skips the
   * provider but keeps the null check.
   */
  public static NativeSurveyRepository provideNativeSurveyRepository(RepositoryModule instance,
      FirebaseFirestore firebaseFirestore) {
    return Preconditions.checkNotNull(instance.provideNativeSurveyRepository(firebaseFirestore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
