/*
 * Supplies a ListenFragment with its dependencies by pulling one value from each of three
 * providers and writing it into the fragment. injectMembers sets the Android injector, then the
 * view-model factory, then the navigator. It hands the first two to the injectors for the parent
 * types and handles only the navigator itself.
 */
package co.bradeza.sleep.presentation.fragments;

import androidx.lifecycle.ViewModelProvider;

import co.bradeza.sleep.presentation.common.ViewNavigator;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ListenFragment_MembersInjector implements MembersInjector<ListenFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ViewNavigator> navigatorProvider;

  public ListenFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ViewNavigator> navigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ListenFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ViewNavigator> navigatorProvider) {
    return new ListenFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, navigatorProvider);
  }

  /**
   * Each provider's get() runs once per call, so whether repeated injections share an instance
   * depends on how the provider itself is scoped.
   */
  @Override
  public void injectMembers(ListenFragment instance) {
    dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Static so that a caller holding a ViewNavigator can set it without a provider. The direct
   * write means ListenFragment must keep navigator visible within this package, and a null
   * argument is stored unchecked.
   */
  public static void injectNavigator(ListenFragment instance, ViewNavigator navigator) {
    instance.navigator = navigator;
  }
}
