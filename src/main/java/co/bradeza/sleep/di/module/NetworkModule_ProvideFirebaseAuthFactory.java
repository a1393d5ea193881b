/*
 * Supplies FirebaseAuth by calling NetworkModule.provideFirebaseAuth with no arguments, and only
 * the module is stored. A null from the module becomes a NullPointerException in
 * provideFirebaseAuth rather than a null handed onward.
 */
package co.bradeza.sleep.di.module;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideFirebaseAuthFactory implements Factory<FirebaseAuth> {
  private final NetworkModule module;

  public NetworkModule_ProvideFirebaseAuthFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAuth get() {
    // No per-instance caching: every get call goes back to the module.
    return provideFirebaseAuth(module);
  }

  public static NetworkModule_ProvideFirebaseAuthFactory create(NetworkModule module) {
    return new NetworkModule_ProvideFirebaseAuthFactory(module);
  }

  public static FirebaseAuth provideFirebaseAuth(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideFirebaseAuth(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
