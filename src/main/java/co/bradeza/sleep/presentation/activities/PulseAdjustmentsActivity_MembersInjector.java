/*
 * Fills a PulseAdjustmentsActivity's dependencies through Dagger's MembersInjector contract,
 * holding only two Providers. Each injectMembers call sets the Android injector through the shared
 * DaggerAppCompatActivity helper, then fetches a PulseAdjustmentsActivityViewModel and assigns it.
 * The static injectViewModel setter writes that field on its own.
 */
package co.bradeza.sleep.presentation.activities;

import co.bradeza.sleep.presentation.viewModels.PulseAdjustmentsActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class PulseAdjustmentsActivity_MembersInjector implements MembersInjector<PulseAdjustmentsActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<PulseAdjustmentsActivityViewModel> viewModelProvider;

    public PulseAdjustmentsActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<PulseAdjustmentsActivityViewModel> viewModelProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<PulseAdjustmentsActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<PulseAdjustmentsActivityViewModel> viewModelProvider) {
        // Returns a new injector as the interface type, exactly as the constructor would build it.
        return new PulseAdjustmentsActivity_MembersInjector(androidInjectorProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(PulseAdjustmentsActivity instance) {
        // The base-class step comes first, so the Android injector is set even if the view model
        // Provider later throws.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        // get() runs here, at injection time, not when the injector is created.
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectViewModel(PulseAdjustmentsActivity instance,
                                       PulseAdjustmentsActivityViewModel viewModel) {
        // Direct field write; the activity's viewModel must stay non-private for this static
        // method to compile.
        instance.viewModel = viewModel;
    }
}
