/*
 * Builds the ViewModelProvider.Factory by resolving twelve dependencies, a
 * SharedPreferencesManager and eleven use cases, and handing them to
 * AppModule.provideViewModelFactory. Callers either use the constructor or go through create,
 * which takes the same thirteen arguments in the same order. get then pulls one instance from each
 * Provider and delegates to the static provideViewModelFactory. That static method can also be
 * called directly with ready instances, bypassing the providers. Only the module and providers are
 * kept, so each get call repeats the whole resolution and the module call.
 */
package co.bradeza.sleep.di.module;

import androidx.lifecycle.ViewModelProvider;

import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager;
import co.bradeza.sleep.domain.usecase.AudioUriUseCase;
import co.bradeza.sleep.domain.usecase.AuthUseCase;
import co.bradeza.sleep.domain.usecase.BLEDeviceUseCase;
import co.bradeza.sleep.domain.usecase.DownloadAudioUseCase;
import co.bradeza.sleep.domain.usecase.FetchIntroSurveyUseCase;
import co.bradeza.sleep.domain.usecase.ListenDataUseCase;
import co.bradeza.sleep.domain.usecase.PulseAdjustmentsUseCase;
import co.bradeza.sleep.domain.usecase.RefreshSleepDataUseCase;
import co.bradeza.sleep.domain.usecase.SendIntroSurveyUseCase;
import co.bradeza.sleep.domain.usecase.SleepDataUseCase;
import co.bradeza.sleep.domain.usecase.UserNameUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  /**
   * Module instance whose provideViewModelFactory does the real construction; the same instance is
   * reused for every get call on this factory.
   */
  private final AppModule module;

  /**
   * Each Provider field is resolved lazily: nothing is fetched at construction, only when get
   * runs.
   */
  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider;

  private final Provider<SleepDataUseCase> sleepDataUseCaseProvider;

  private final Provider<ListenDataUseCase> listenDataUseCaseProvider;

  private final Provider<AuthUseCase> authUseCaseProvider;

  private final Provider<PulseAdjustmentsUseCase> pulseAdjustmentsUseCaseProvider;

  private final Provider<RefreshSleepDataUseCase> refreshSleepDataUseCaseProvider;

  private final Provider<FetchIntroSurveyUseCase> fetchIntroSurveyUseCaseProvider;

  private final Provider<SendIntroSurveyUseCase> sendIntroSurveyUseCaseProvider;

  private final Provider<DownloadAudioUseCase> downloadAudioUseCaseProvider;

  private final Provider<AudioUriUseCase> audioUriUseCaseProvider;

  private final Provider<UserNameUseCase> userNameUseCaseProvider;

  /**
   * Stores references only and calls no provider, so constructing the factory triggers no
   * dependency resolution.
   */
  public AppModule_ProvideViewModelFactoryFactory(AppModule module,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider,
      Provider<SleepDataUseCase> sleepDataUseCaseProvider,
      Provider<ListenDataUseCase> listenDataUseCaseProvider,
      Provider<AuthUseCase> authUseCaseProvider,
      Provider<PulseAdjustmentsUseCase> pulseAdjustmentsUseCaseProvider,
      Provider<RefreshSleepDataUseCase> refreshSleepDataUseCaseProvider,
      Provider<FetchIntroSurveyUseCase> fetchIntroSurveyUseCaseProvider,
      Provider<SendIntroSurveyUseCase> sendIntroSurveyUseCaseProvider,
      Provider<DownloadAudioUseCase> downloadAudioUseCaseProvider,
      Provider<AudioUriUseCase> audioUriUseCaseProvider,
      Provider<UserNameUseCase> userNameUseCaseProvider) {
    this.module = module;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.bleDeviceUseCaseProvider = bleDeviceUseCaseProvider;
    this.sleepDataUseCaseProvider = sleepDataUseCaseProvider;
    this.listenDataUseCaseProvider = listenDataUseCaseProvider;
    this.authUseCaseProvider = authUseCaseProvider;
    this.pulseAdjustmentsUseCaseProvider = pulseAdjustmentsUseCaseProvider;
    this.refreshSleepDataUseCaseProvider = refreshSleepDataUseCaseProvider;
    this.fetchIntroSurveyUseCaseProvider = fetchIntroSurveyUseCaseProvider;
    this.sendIntroSurveyUseCaseProvider = sendIntroSurveyUseCaseProvider;
    this.downloadAudioUseCaseProvider = downloadAudioUseCaseProvider;
    this.audioUriUseCaseProvider = audioUriUseCaseProvider;
    this.userNameUseCaseProvider = userNameUseCaseProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    // Provider get calls run left to right in parameter order, SharedPreferencesManager first and
    // UserNameUseCase last, so a provider that throws stops resolution of the ones after it; the
    // module is then called once with all twelve results.
    return provideViewModelFactory(module, sharedPreferencesManagerProvider.get(), bleDeviceUseCaseProvider.get(), sleepDataUseCaseProvider.get(), listenDataUseCaseProvider.get(), authUseCaseProvider.get(), pulseAdjustmentsUseCaseProvider.get(), refreshSleepDataUseCaseProvider.get(), fetchIntroSurveyUseCaseProvider.get(), sendIntroSurveyUseCaseProvider.get(), downloadAudioUseCaseProvider.get(), audioUriUseCaseProvider.get(), userNameUseCaseProvider.get());
  }

  /**
   * Static equivalent of the constructor, passing every argument through unchanged and in the same
   * order.
   */
  public static AppModule_ProvideViewModelFactoryFactory create(AppModule module,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<BLEDeviceUseCase> bleDeviceUseCaseProvider,
      Provider<SleepDataUseCase> sleepDataUseCaseProvider,
      Provider<ListenDataUseCase> listenDataUseCaseProvider,
      Provider<AuthUseCase> authUseCaseProvider,
      Provider<PulseAdjustmentsUseCase> pulseAdjustmentsUseCaseProvider,
      Provider<RefreshSleepDataUseCase> refreshSleepDataUseCaseProvider,
      Provider<FetchIntroSurveyUseCase> fetchIntroSurveyUseCaseProvider,
      Provider<SendIntroSurveyUseCase> sendIntroSurveyUseCaseProvider,
      Provider<DownloadAudioUseCase> downloadAudioUseCaseProvider,
      Provider<AudioUriUseCase> audioUriUseCaseProvider,
      Provider<UserNameUseCase> userNameUseCaseProvider) {
    return new AppModule_ProvideViewModelFactoryFactory(module, sharedPreferencesManagerProvider, bleDeviceUseCaseProvider, sleepDataUseCaseProvider, listenDataUseCaseProvider, authUseCaseProvider, pulseAdjustmentsUseCaseProvider, refreshSleepDataUseCaseProvider, fetchIntroSurveyUseCaseProvider, sendIntroSurveyUseCaseProvider, downloadAudioUseCaseProvider, audioUriUseCaseProvider, userNameUseCaseProvider);
  }

  /**
   * Delegates to the module and rejects a null result: if AppModule.provideViewModelFactory
   * returns null, checkNotNull throws a NullPointerException carrying the given message instead of
   * letting null reach whoever requested the factory.
   */
  public static ViewModelProvider.Factory provideViewModelFactory(AppModule instance,
      SharedPreferencesManager sharedPreferencesManager, BLEDeviceUseCase bleduc,
      SleepDataUseCase sduc, ListenDataUseCase lduc, AuthUseCase auc,
      PulseAdjustmentsUseCase pauc, RefreshSleepDataUseCase rsduc, FetchIntroSurveyUseCase fisuc,
      SendIntroSurveyUseCase sisuc, DownloadAudioUseCase dauc, AudioUriUseCase auuc,
      UserNameUseCase unuc) {
    return Preconditions.checkNotNull(instance.provideViewModelFactory(sharedPreferencesManager, bleduc, sduc, lduc, auc, pauc, rsduc, fisuc, sisuc, dauc, auuc, unuc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
