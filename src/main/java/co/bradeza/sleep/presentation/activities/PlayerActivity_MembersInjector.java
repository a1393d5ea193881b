/*
 * Supplies a PlayerActivity's dependencies by reading three Providers at injection time, following
 * Dagger's MembersInjector contract. The Android injector is set first through the shared
 * DaggerAppCompatActivity helper. After that the ViewNavigator comes before the
 * PlayerActivityViewModel, the reverse of some sibling injectors. The two static setters each
 * assign one field and can be used outside injectMembers.
 */
package co.bradeza.sleep.presentation.activities;

import co.bradeza.sleep.presentation.common.ViewNavigator;
import co.bradeza.sleep.presentation.viewModels.PlayerActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<ViewNavigator> navigatorProvider;

    /**
     * Provides the PlayerActivityViewModel on each injectMembers call. Declared after the
     * navigator Provider, which matches the constructor argument order.
     */
    private final Provider<PlayerActivityViewModel> viewModelProvider;

    public PlayerActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewNavigator> navigatorProvider,
            Provider<PlayerActivityViewModel> viewModelProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.navigatorProvider = navigatorProvider;
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<PlayerActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewNavigator> navigatorProvider,
            Provider<PlayerActivityViewModel> viewModelProvider) {
        // Equivalent to the constructor, with arguments in the order injector, navigator, view
        // model.
        return new PlayerActivity_MembersInjector(androidInjectorProvider, navigatorProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(PlayerActivity instance) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        // Runs before the view model assignment, so a failure in viewModelProvider.get() leaves
        // navigator set and viewModel unset.
        injectNavigator(instance, navigatorProvider.get());
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectNavigator(PlayerActivity instance, ViewNavigator navigator) {
        // Plain assignment that requires the activity's navigator field to be visible within this
        // package.
        instance.navigator = navigator;
    }

    public static void injectViewModel(PlayerActivity instance, PlayerActivityViewModel viewModel) {
        // Stores whatever is passed, including null, over any earlier value.
        instance.viewModel = viewModel;
    }
}
