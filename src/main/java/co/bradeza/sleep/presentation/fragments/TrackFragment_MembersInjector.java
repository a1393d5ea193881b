/*
 * Supplies a TrackFragment with its dependencies from four providers. injectMembers hands the
 * Android injector and the view-model factory to the parent types' injectors, then sets the view
 * model and the navigator itself. Unlike the profile fragment's injector, it sets the view model
 * before the navigator, which matters only if a provider's get() has side effects.
 */
package co.bradeza.sleep.presentation.fragments;

import androidx.lifecycle.ViewModelProvider;

import co.bradeza.sleep.presentation.common.ViewNavigator;
import co.bradeza.sleep.presentation.viewModels.TrackFragmentViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class TrackFragment_MembersInjector implements MembersInjector<TrackFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<TrackFragmentViewModel> viewModelProvider;

  private final Provider<ViewNavigator> navigatorProvider;

  /**
   * The constructor's argument order is factory, view model, navigator, and create passes its
   * arguments in the same order.
   */
  public TrackFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TrackFragmentViewModel> viewModelProvider,
      Provider<ViewNavigator> navigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<TrackFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TrackFragmentViewModel> viewModelProvider,
      Provider<ViewNavigator> navigatorProvider) {
    return new TrackFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, viewModelProvider, navigatorProvider);
  }

  /**
   * Each provider's get() runs once per call, so repeated injection overwrites every field with
   * new results from the providers.
   */
  @Override
  public void injectMembers(TrackFragment instance) {
    dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * The direct field writes in both setters require TrackFragment's viewModel and navigator fields
   * to be non-private. Nulls are stored unchecked.
   */
  public static void injectViewModel(TrackFragment instance, TrackFragmentViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectNavigator(TrackFragment instance, ViewNavigator navigator) {
    instance.navigator = navigator;
  }
}
