/*
 * Supplies a ProfileFragment with its dependencies from four providers held as fields.
 * injectMembers sets the Android injector and the view-model factory through the parent types'
 * injectors. It then sets the view navigator and the view model through this class's own static
 * setters. The fragment therefore receives a ready ProfileFragmentViewModel as well as the factory
 * held by its parent type.
 */
package co.bradeza.sleep.presentation.fragments;

import androidx.lifecycle.ViewModelProvider;

import co.bradeza.sleep.presentation.common.ViewNavigator;
import co.bradeza.sleep.presentation.viewModels.ProfileFragmentViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ViewNavigator> viewNavigatorProvider;

  private final Provider<ProfileFragmentViewModel> viewModelProvider;

  public ProfileFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ViewNavigator> viewNavigatorProvider,
      Provider<ProfileFragmentViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewNavigatorProvider = viewNavigatorProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ViewNavigator> viewNavigatorProvider,
      Provider<ProfileFragmentViewModel> viewModelProvider) {
    return new ProfileFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, viewNavigatorProvider, viewModelProvider);
  }

  /**
   * Each provider's get() runs once per call, so injecting the same fragment twice replaces all
   * four values with fresh results from the providers.
   */
  @Override
  public void injectMembers(ProfileFragment instance) {
    dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewNavigator(instance, viewNavigatorProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static so that a caller holding a ViewNavigator can set it without a provider. The direct
   * field write requires viewNavigator to be non-private in ProfileFragment.
   */
  public static void injectViewNavigator(ProfileFragment instance, ViewNavigator viewNavigator) {
    instance.viewNavigator = viewNavigator;
  }

  /**
   * Writes the view model straight into the fragment's field, separately from the factory injected
   * above. A null argument is stored unchecked.
   */
  public static void injectViewModel(ProfileFragment instance,
      ProfileFragmentViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
