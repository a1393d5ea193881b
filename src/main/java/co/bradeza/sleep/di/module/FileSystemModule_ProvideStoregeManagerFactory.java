/*
 * Supplies the StorageManager by calling FileSystemModule.provideStoregeManager with a Context
 * taken from its Provider. get resolves the Context and delegates to the static method. That
 * method can also be called directly and throws NullPointerException if the module returns null.
 */
package co.bradeza.sleep.di.module;

import android.content.Context;

import co.bradeza.sleep.data.fileSystem.StorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileSystemModule_ProvideStoregeManagerFactory implements Factory<StorageManager> {
  private final FileSystemModule module;

  private final Provider<Context> contextProvider;

  public FileSystemModule_ProvideStoregeManagerFactory(FileSystemModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageManager get() {
    return provideStoregeManager(module, contextProvider.get());
  }

  public static FileSystemModule_ProvideStoregeManagerFactory create(FileSystemModule module,
      Provider<Context> contextProvider) {
    return new FileSystemModule_ProvideStoregeManagerFactory(module, contextProvider);
  }

  /**
   * The caller supplies the Context here; no provider is consulted on this path.
   */
  public static StorageManager provideStoregeManager(FileSystemModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideStoregeManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
