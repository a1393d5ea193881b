/*
 * Builds the IDeviceRepository by resolving a Context and a SharedPreferencesManager and passing
 * both to RepositoryModule.provideDeviceRepository. The return type is the interface, so callers
 * receive whatever implementation the module chooses. Construction stores references only. get
 * resolves both dependencies, and the static method throws NullPointerException if the module
 * yields null.
 */
package co.bradeza.sleep.di.module;

import android.content.Context;

import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager;
import co.bradeza.sleep.domain.interfaces.IDeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideDeviceRepositoryFactory implements Factory<IDeviceRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferencesManager> preferencesManagerProvider;

  public RepositoryModule_ProvideDeviceRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<SharedPreferencesManager> preferencesManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public IDeviceRepository get() {
    // Context is resolved before SharedPreferencesManager because Java evaluates arguments left to
    // right; both are fetched again on every get call.
    return provideDeviceRepository(module, contextProvider.get(), preferencesManagerProvider.get());
  }

  public static RepositoryModule_ProvideDeviceRepositoryFactory create(RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<SharedPreferencesManager> preferencesManagerProvider) {
    return new RepositoryModule_ProvideDeviceRepositoryFactory(module, contextProvider, preferencesManagerProvider);
  }

  /**
   * Parameter order is context, then preferences manager, matching the module method; pass ready
   * instances here to skip the providers.
   */
  public static IDeviceRepository provideDeviceRepository(RepositoryModule instance, Context context,
      SharedPreferencesManager  preferencesManager) {
    return Preconditions.checkNotNull(instance.provideDeviceRepository(context,  preferencesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
