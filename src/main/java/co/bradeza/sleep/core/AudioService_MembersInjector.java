/*
 * Sets AudioService's cache from a provider. injectMembers resolves the provider on every call and
 * passes the result to the static injectCache, which can also be called with a cache already in
 * hand.
 */
package co.bradeza.sleep.core;

import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects an AudioService with the audio cache its streams go through.
 */
public final class AudioService_MembersInjector implements MembersInjector<AudioService> {
  private final Provider<Cache> cacheProvider;

  public AudioService_MembersInjector(Provider<Cache> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<AudioService> create(Provider<Cache> cacheProvider) {
    return new AudioService_MembersInjector(cacheProvider);
  }

  @Override
  public void injectMembers(AudioService instance) {
    injectCache(instance, cacheProvider.get());
  }

  public static void injectCache(AudioService instance, Cache cache) {
    // A direct field write, so AudioService must keep the field non-private.
    instance.cache = cache;
  }
}
