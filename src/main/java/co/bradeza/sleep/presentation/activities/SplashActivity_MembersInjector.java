/*
 * Injects a SplashActivity under Dagger's MembersInjector contract, using Providers for the
 * Android injector, a ViewNavigator and a SplashActivityViewModel. injectMembers sets the injector
 * through the shared DaggerAppCompatActivity helper, then the navigator, then the view model,
 * calling get() on each at that moment. The static setters do the two activity-specific
 * assignments and can be called apart from injectMembers.
 */
package co.bradeza.sleep.presentation.activities;

import co.bradeza.sleep.presentation.common.ViewNavigator;
import co.bradeza.sleep.presentation.viewModels.SplashActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<ViewNavigator> navigatorProvider;

    /**
     * Read after the navigator Provider during injection, in the same order the constructor takes
     * them.
     */
    private final Provider<SplashActivityViewModel> viewModelProvider;

    public SplashActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewNavigator> navigatorProvider, Provider<SplashActivityViewModel> viewModelProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.navigatorProvider = navigatorProvider;
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<SplashActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewNavigator> navigatorProvider, Provider<SplashActivityViewModel> viewModelProvider) {
        // Delegates to the constructor. Argument order is injector, navigator, view model.
        return new SplashActivity_MembersInjector(androidInjectorProvider, navigatorProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        // Base-class injection comes before the activity's own fields, and a later failing get()
        // leaves the earlier fields set.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectNavigator(instance, navigatorProvider.get());
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectNavigator(SplashActivity instance, ViewNavigator navigator) {
        // Assigns the navigator field directly, so that field must be package-visible.
        instance.navigator = navigator;
    }

    public static void injectViewModel(SplashActivity instance,
                                       SplashActivityViewModel viewModel) {
        // Overwrites any previous view model and stores a null argument without a check.
        instance.viewModel = viewModel;
    }
}
