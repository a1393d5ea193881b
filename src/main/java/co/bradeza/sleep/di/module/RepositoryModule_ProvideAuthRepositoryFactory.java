/*
 * Builds an AuthRepository by resolving a FirebaseAuth from its Provider and passing it to
 * RepositoryModule.provideAuthRepository. Construction and create only keep the module and
 * provider. get does the resolution, and the static method rejects a null repository with a
 * NullPointerException.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.data.repository.AuthRepository;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final RepositoryModule module;

  private final Provider<FirebaseAuth> firebaseAuthProvider;

  public RepositoryModule_ProvideAuthRepositoryFactory(RepositoryModule module,
      Provider<FirebaseAuth> firebaseAuthProvider) {
    this.module = module;
    this.firebaseAuthProvider = firebaseAuthProvider;
  }

  @Override
  public AuthRepository get() {
    // The FirebaseAuth is fetched before the module is called, so if that provider fails the
    // module method never runs.
    return provideAuthRepository(module, firebaseAuthProvider.get());
  }

  public static RepositoryModule_ProvideAuthRepositoryFactory create(RepositoryModule module,
      Provider<FirebaseAuth> firebaseAuthProvider) {
    return new RepositoryModule_ProvideAuthRepositoryFactory(module, firebaseAuthProvider);
  }

  public static AuthRepository provideAuthRepository(RepositoryModule instance,
      FirebaseAuth firebaseAuth) {
    return Preconditions.checkNotNull(instance.provideAuthRepository(firebaseAuth), "Cannot return null from a non-@Nullable @Provides method");
  }
}
