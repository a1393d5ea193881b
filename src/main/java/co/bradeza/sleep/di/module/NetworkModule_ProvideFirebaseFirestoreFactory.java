/*
 * Supplies FirebaseFirestore from NetworkModule.provideFirebaseFirestore, which needs no inputs,
 * so the factory keeps just the module reference. The static method performs the call and throws
 * NullPointerException with a fixed message on a null result.
 */
package co.bradeza.sleep.di.module;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideFirebaseFirestoreFactory implements Factory<FirebaseFirestore> {
  private final NetworkModule module;

  public NetworkModule_ProvideFirebaseFirestoreFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public FirebaseFirestore get() {
    // Same path as a direct static call; this instance adds only the stored module.
    return provideFirebaseFirestore(module);
  }

  public static NetworkModule_ProvideFirebaseFirestoreFactory create(NetworkModule module) {
    return new NetworkModule_ProvideFirebaseFirestoreFactory(module);
  }

  public static FirebaseFirestore provideFirebaseFirestore(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideFirebaseFirestore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
