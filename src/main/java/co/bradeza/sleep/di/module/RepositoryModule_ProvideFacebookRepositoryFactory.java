/*
 * Builds a FacebookRepository by passing a LoginManager, resolved from its Provider, to
 * RepositoryModule.provideFacebookRepository. The constructor and create only store references.
 * get resolves the LoginManager each time and delegates to the static method, which throws
 * NullPointerException with a fixed message on a null result.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.data.repository.FacebookRepository;

import com.facebook.login.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideFacebookRepositoryFactory implements Factory<FacebookRepository> {
  private final RepositoryModule module;

  private final Provider<LoginManager> loginManagerProvider;

  public RepositoryModule_ProvideFacebookRepositoryFactory(RepositoryModule module,
      Provider<LoginManager> loginManagerProvider) {
    this.module = module;
    this.loginManagerProvider = loginManagerProvider;
  }

  @Override
  public FacebookRepository get() {
    return provideFacebookRepository(module, loginManagerProvider.get());
  }

  public static RepositoryModule_ProvideFacebookRepositoryFactory create(RepositoryModule module,
      Provider<LoginManager> loginManagerProvider) {
    return new RepositoryModule_ProvideFacebookRepositoryFactory(module, loginManagerProvider);
  }

  /**
   * Callable directly with an existing LoginManager; the module alone decides how the repository
   * is built.
   */
  public static FacebookRepository provideFacebookRepository(RepositoryModule instance,
      LoginManager loginManager) {
    return Preconditions.checkNotNull(instance.provideFacebookRepository(loginManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
