/*
 * Supplies a LoginManager from NetworkModule.provideFBLoginManager, which takes no dependencies,
 * so this factory holds only the module. get and the static method both end in a null check that
 * throws NullPointerException with a fixed message.
 */
package co.bradeza.sleep.di.module;

import com.facebook.login.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideFBLoginManagerFactory implements Factory<LoginManager> {
  private final NetworkModule module;

  public NetworkModule_ProvideFBLoginManagerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public LoginManager get() {
    return provideFBLoginManager(module);
  }

  public static NetworkModule_ProvideFBLoginManagerFactory create(NetworkModule module) {
    return new NetworkModule_ProvideFBLoginManagerFactory(module);
  }

  /**
   * Each call reaches the module again; nothing is cached here.
   */
  public static LoginManager provideFBLoginManager(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideFBLoginManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
