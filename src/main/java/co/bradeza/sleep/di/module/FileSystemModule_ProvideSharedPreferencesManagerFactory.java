/*
 * Supplies a SharedPreferencesManager by passing a Context, resolved from its Provider when get
 * runs, to FileSystemModule.provideSharedPreferencesManager. Construction and create store
 * references only. The static method performs the call and turns a null return into a
 * NullPointerException with a fixed message.
 */
package co.bradeza.sleep.di.module;

import android.content.Context;

import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileSystemModule_ProvideSharedPreferencesManagerFactory implements Factory<SharedPreferencesManager> {
  private final FileSystemModule module;

  private final Provider<Context> contextProvider;

  public FileSystemModule_ProvideSharedPreferencesManagerFactory(FileSystemModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesManager get() {
    return provideSharedPreferencesManager(module, contextProvider.get());
  }

  public static FileSystemModule_ProvideSharedPreferencesManagerFactory create(
      FileSystemModule module, Provider<Context> contextProvider) {
    return new FileSystemModule_ProvideSharedPreferencesManagerFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance when a Context is already at hand; whether the result is new
   * or shared is up to the module.
   */
  public static SharedPreferencesManager provideSharedPreferencesManager(FileSystemModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideSharedPreferencesManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
