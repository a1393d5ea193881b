/*
 * Injects a LoginActivity by pulling values from three Providers at call time and assigning them
 * to the activity's fields, per Dagger's MembersInjector interface. The Android injector goes in
 * first through DaggerAppCompatActivity_MembersInjector, then the LoginActivityViewModel, then the
 * ViewNavigator. The Providers are stored at construction, but none is asked for a value until
 * injectMembers runs. The two static setters each assign a single field.
 */
package co.bradeza.sleep.presentation.activities;

import co.bradeza.sleep.presentation.common.ViewNavigator;
import co.bradeza.sleep.presentation.viewModels.LoginActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    /**
     * Asked for a LoginActivityViewModel on every injectMembers call. Whether the same instance
     * comes back each time depends on how it was bound.
     */
    private final Provider<LoginActivityViewModel> viewModelProvider;

    private final Provider<ViewNavigator> navigatorProvider;

    public LoginActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<LoginActivityViewModel> viewModelProvider,
            Provider<ViewNavigator> navigatorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.viewModelProvider = viewModelProvider;
        this.navigatorProvider = navigatorProvider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<LoginActivityViewModel> viewModelProvider,
            Provider<ViewNavigator> navigatorProvider) {
        // Same result as new, with arguments in constructor order: injector, view model,
        // navigator.
        return new LoginActivity_MembersInjector(androidInjectorProvider, viewModelProvider, navigatorProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // The base-class field is set first. An exception from any later get() leaves the activity
        // partly injected.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectViewModel(instance, viewModelProvider.get());
        injectNavigator(instance, navigatorProvider.get());
    }

    public static void injectViewModel(LoginActivity instance, LoginActivityViewModel viewModel) {
        // Direct write to the activity's viewModel field. That field cannot be private, since this
        // static method in the same package assigns it.
        instance.viewModel = viewModel;
    }

    public static void injectNavigator(LoginActivity instance, ViewNavigator navigator) {
        instance.navigator = navigator;
    }
}
