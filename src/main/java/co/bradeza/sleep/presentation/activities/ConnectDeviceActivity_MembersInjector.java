/*
 * Wires a ConnectDeviceActivity by copying values from three Providers onto it whenever
 * injectMembers runs, following Dagger's MembersInjector contract. The Android injector is set
 * first through the shared DaggerAppCompatActivity helper, then the view model, then the
 * ViewNavigator. Each value is fetched with get() at injection time, not when this injector is
 * built. The static inject methods each write one field and can be used apart from injectMembers.
 */
package co.bradeza.sleep.presentation.activities;

import co.bradeza.sleep.presentation.common.ViewNavigator;
import co.bradeza.sleep.presentation.viewModels.ConnectDeviceViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ConnectDeviceActivity_MembersInjector implements MembersInjector<ConnectDeviceActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<ConnectDeviceViewModel> viewModelProvider;

    /**
     * Source of the ViewNavigator. get() is called once for each injectMembers call.
     */
    private final Provider<ViewNavigator> viewNavigatorProvider;

    public ConnectDeviceActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ConnectDeviceViewModel> viewModelProvider,
            Provider<ViewNavigator> viewNavigatorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.viewModelProvider = viewModelProvider;
        this.viewNavigatorProvider = viewNavigatorProvider;
    }

    public static MembersInjector<ConnectDeviceActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ConnectDeviceViewModel> viewModelProvider,
            Provider<ViewNavigator> viewNavigatorProvider) {
        // Equivalent to the constructor. Arguments keep the order injector, view model, navigator.
        return new ConnectDeviceActivity_MembersInjector(androidInjectorProvider, viewModelProvider, viewNavigatorProvider);
    }

    @Override
    public void injectMembers(ConnectDeviceActivity instance) {
        // The base class's Android injector is filled before the activity's own fields. If a later
        // get() fails, fields set earlier stay set and later ones stay untouched.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectViewModel(instance, viewModelProvider.get());
        injectViewNavigator(instance, viewNavigatorProvider.get());
    }

    public static void injectViewModel(ConnectDeviceActivity instance,
                                       ConnectDeviceViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectViewNavigator(ConnectDeviceActivity instance, ViewNavigator viewNavigator) {
        // Plain assignment, so instance.viewNavigator must be visible within this package. A null
        // argument is stored without any check.
        instance.viewNavigator = viewNavigator;
    }
}
