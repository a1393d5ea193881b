/*
 * Fills App's injected fields from two providers. injectMembers first hands the base class its
 * DispatchingAndroidInjector through Dagger's DaggerApplication injector, then sets the refresh
 * use case. Each call resolves both providers again, so whether App gets a shared use case depends
 * on how that binding is scoped.
 */
package co.bradeza.sleep.core;

import co.bradeza.sleep.domain.usecase.RefreshSleepDataUseCase;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Injects the App with the base android injector, then the refresh use case its foreground
 * observer runs.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RefreshSleepDataUseCase> refreshSleepDataUseCaseProvider;

  public App_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RefreshSleepDataUseCase> refreshSleepDataUseCaseProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.refreshSleepDataUseCaseProvider = refreshSleepDataUseCaseProvider;
  }

  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RefreshSleepDataUseCase> refreshSleepDataUseCaseProvider) {
    return new App_MembersInjector(androidInjectorProvider, refreshSleepDataUseCaseProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The base class's injector is set first, before the app's own field.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRefreshSleepDataUseCase(instance, refreshSleepDataUseCaseProvider.get());
  }

  public static void injectRefreshSleepDataUseCase(App instance,
      RefreshSleepDataUseCase refreshSleepDataUseCase) {
    // A plain field write, so App must keep this field non-private and visible from this package.
    instance.refreshSleepDataUseCase = refreshSleepDataUseCase;
  }
}
