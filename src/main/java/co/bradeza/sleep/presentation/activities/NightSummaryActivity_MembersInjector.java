/*
 * Injects a NightSummaryActivity under Dagger's MembersInjector contract, using Providers for the
 * Android injector, a NightSummaryActivityViewModel and a ViewNavigator. Each injectMembers call
 * fetches one value from each Provider and writes them in the order injector, view model,
 * navigator. The injector goes through the shared DaggerAppCompatActivity helper, and the other
 * two go through this class's static setters, which can also be called directly.
 */
package co.bradeza.sleep.presentation.activities;

import co.bradeza.sleep.presentation.common.ViewNavigator;
import co.bradeza.sleep.presentation.viewModels.NightSummaryActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class NightSummaryActivity_MembersInjector implements MembersInjector<NightSummaryActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<NightSummaryActivityViewModel> viewModelProvider;

    /**
     * Feeds the activity field named navigator; get() runs once per injection.
     */
    private final Provider<ViewNavigator> navigatorProvider;

    public NightSummaryActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<NightSummaryActivityViewModel> viewModelProvider, Provider<ViewNavigator> navigatorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.viewModelProvider = viewModelProvider;
        this.navigatorProvider = navigatorProvider;
    }

    public static MembersInjector<NightSummaryActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<NightSummaryActivityViewModel> viewModelProvider, Provider<ViewNavigator> navigatorProvider) {
        // Delegates to the constructor and exposes the result only as a MembersInjector.
        return new NightSummaryActivity_MembersInjector(androidInjectorProvider, viewModelProvider, navigatorProvider);
    }

    @Override
    public void injectMembers(NightSummaryActivity instance) {
        // Setting the base-class field first means any failure in the later get() calls leaves it
        // set while the fields after it stay unset.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectViewModel(instance, viewModelProvider.get());
        injectNavigator(instance, navigatorProvider.get());
    }

    public static void injectViewModel(NightSummaryActivity instance, NightSummaryActivityViewModel viewModel) {
        // A same-package static write, so the activity's viewModel field must not be made private.
        instance.viewModel = viewModel;
    }

    public static void injectNavigator(NightSummaryActivity instance, ViewNavigator navigator) {
        // Overwrites the activity's navigator. Injecting twice keeps only the second value.
        instance.navigator = navigator;
    }
}
