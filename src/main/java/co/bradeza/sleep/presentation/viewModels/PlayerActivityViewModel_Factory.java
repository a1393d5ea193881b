/*
 * Builds PlayerActivityViewModel instances from two providers, one for DownloadAudioUseCase and
 * one for AudioUriUseCase. get() fetches one of each and passes them, download first, to
 * newInstance, which calls the constructor.
 */
package co.bradeza.sleep.presentation.viewModels;

import co.bradeza.sleep.domain.usecase.AudioUriUseCase;
import co.bradeza.sleep.domain.usecase.DownloadAudioUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerActivityViewModel_Factory implements Factory<PlayerActivityViewModel> {
  private final Provider<DownloadAudioUseCase> downloadAudioUseCaseProvider;

  private final Provider<AudioUriUseCase> audioUriUseCaseProvider;

  public PlayerActivityViewModel_Factory(
      Provider<DownloadAudioUseCase> downloadAudioUseCaseProvider,
      Provider<AudioUriUseCase> audioUriUseCaseProvider) {
    this.downloadAudioUseCaseProvider = downloadAudioUseCaseProvider;
    this.audioUriUseCaseProvider = audioUriUseCaseProvider;
  }

  /**
   * Each call makes one get() on both providers and constructs a new view model. The constructor
   * and create never query the providers.
   */
  @Override
  public PlayerActivityViewModel get() {
    return newInstance(downloadAudioUseCaseProvider.get(), audioUriUseCaseProvider.get());
  }

  public static PlayerActivityViewModel_Factory create(
      Provider<DownloadAudioUseCase> downloadAudioUseCaseProvider,
      Provider<AudioUriUseCase> audioUriUseCaseProvider) {
    return new PlayerActivityViewModel_Factory(downloadAudioUseCaseProvider, audioUriUseCaseProvider);
  }

  /**
   * Direct construction path for callers that already hold both use cases, with the download use
   * case first.
   */
  public static PlayerActivityViewModel newInstance(DownloadAudioUseCase dauc,
      AudioUriUseCase auuc) {
    return new PlayerActivityViewModel(dauc, auuc);
  }
}
