/*
 * Creates a DownloadAudioUseCase from the Context supplied by the held provider.
 */
package co.bradeza.sleep.domain.usecase;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadAudioUseCase_Factory implements Factory<DownloadAudioUseCase> {
  private final Provider<Context> contextProvider;

  public DownloadAudioUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadAudioUseCase get() {
    // The Context is resolved on every call, so each use case gets whatever Context the provider
    // returns then.
    return newInstance(contextProvider.get());
  }

  public static DownloadAudioUseCase_Factory create(Provider<Context> contextProvider) {
    return new DownloadAudioUseCase_Factory(contextProvider);
  }

  /**
   * For callers that already hold a Context.
   */
  public static DownloadAudioUseCase newInstance(Context context) {
    return new DownloadAudioUseCase(context);
  }
}
