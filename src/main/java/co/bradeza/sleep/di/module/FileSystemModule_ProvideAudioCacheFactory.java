/*
 * Supplies the audio Cache from FileSystemModule.provideAudioCache, built from a Context fetched
 * through a Provider at each get call. create and the constructor only store the module and
 * provider. provideAudioCache can be called directly and throws NullPointerException if the module
 * returns null.
 */
package co.bradeza.sleep.di.module;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileSystemModule_ProvideAudioCacheFactory implements Factory<Cache> {
  private final FileSystemModule module;

  private final Provider<Context> contextProvider;

  public FileSystemModule_ProvideAudioCacheFactory(FileSystemModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // The Context is resolved anew on every get, and this class holds no Cache of its own, so
    // whether a result is reused depends on the provider and the module.
    return provideAudioCache(module, contextProvider.get());
  }

  public static FileSystemModule_ProvideAudioCacheFactory create(FileSystemModule module,
      Provider<Context> contextProvider) {
    return new FileSystemModule_ProvideAudioCacheFactory(module, contextProvider);
  }

  public static Cache provideAudioCache(FileSystemModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAudioCache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
