/*
 * Creates a new AudioUriUseCase from a StorageManager obtained through the held provider.
 */
package co.bradeza.sleep.domain.usecase;

import co.bradeza.sleep.data.fileSystem.StorageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioUriUseCase_Factory implements Factory<AudioUriUseCase> {
  private final Provider<StorageManager> storageManagerProvider;

  public AudioUriUseCase_Factory(Provider<StorageManager> storageManagerProvider) {
    this.storageManagerProvider = storageManagerProvider;
  }

  @Override
  public AudioUriUseCase get() {
    // Every call constructs a fresh use case; the StorageManager it receives is whatever the
    // provider returns at that moment, shared or not.
    return newInstance(storageManagerProvider.get());
  }

  public static AudioUriUseCase_Factory create(Provider<StorageManager> storageManagerProvider) {
    return new AudioUriUseCase_Factory(storageManagerProvider);
  }

  /**
   * Usable without a provider when a StorageManager is already at hand.
   */
  public static AudioUriUseCase newInstance(StorageManager storageManager) {
    return new AudioUriUseCase(storageManager);
  }
}
