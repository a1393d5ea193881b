/*
 * Sets up a DeviceActivity under Dagger's MembersInjector contract. It keeps Providers for the
 * Android injector, the DeviceActivityViewModel and a ViewNavigator. On each injectMembers call it
 * pulls one value from each Provider and assigns them in the order injector, view model,
 * navigator. The static injectViewModel and injectNavigator setters perform the two
 * activity-specific assignments and can be called directly.
 */
package co.bradeza.sleep.presentation.activities;

import co.bradeza.sleep.presentation.common.ViewNavigator;
import co.bradeza.sleep.presentation.viewModels.DeviceActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class DeviceActivity_MembersInjector implements MembersInjector<DeviceActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<DeviceActivityViewModel> viewModelProvider;

    /**
     * Feeds the activity's field named navigator, not viewNavigator. get() is called once per
     * injection.
     */
    private final Provider<ViewNavigator> navigatorProvider;

    public DeviceActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<DeviceActivityViewModel> viewModelProvider,
            Provider<ViewNavigator> navigatorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.viewModelProvider = viewModelProvider;
        this.navigatorProvider = navigatorProvider;
    }

    public static MembersInjector<DeviceActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<DeviceActivityViewModel> viewModelProvider,
            Provider<ViewNavigator> navigatorProvider) {
        // Wraps the constructor so callers receive the interface type. Parameter order matches the
        // constructor's.
        return new DeviceActivity_MembersInjector(androidInjectorProvider, viewModelProvider, navigatorProvider);
    }

    @Override
    public void injectMembers(DeviceActivity instance) {
        // The shared base-class helper handles the Android injector, so only the fields declared
        // on DeviceActivity are written in this class.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectViewModel(instance, viewModelProvider.get());
        injectNavigator(instance, navigatorProvider.get());
    }

    public static void injectViewModel(DeviceActivity instance, DeviceActivityViewModel viewModel) {
        // Overwrites any earlier value, so injecting the same activity twice replaces its view
        // model with whatever the Provider returns the second time.
        instance.viewModel = viewModel;
    }

    public static void injectNavigator(DeviceActivity instance, ViewNavigator navigator) {
        instance.navigator = navigator;
    }
}
