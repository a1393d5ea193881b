/*
 * Fills a ChangePasswordActivity's dependencies under Dagger's MembersInjector contract. It holds
 * one Provider per dependency, and each injectMembers call takes a value from every Provider and
 * writes it onto the given activity. The Android injector is set first through the shared
 * DaggerAppCompatActivity helper, and the view model second. The static injectViewModel setter can
 * also be called on its own to set just that field.
 */
package co.bradeza.sleep.presentation.activities;

import co.bradeza.sleep.presentation.viewModels.ChangePasswordActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<ChangePasswordActivityViewModel> viewModelProvider;

    public ChangePasswordActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ChangePasswordActivityViewModel> viewModelProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Returns the same object the constructor would build, typed as the MembersInjector interface.
     */
    public static MembersInjector<ChangePasswordActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ChangePasswordActivityViewModel> viewModelProvider) {
        return new ChangePasswordActivity_MembersInjector(androidInjectorProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(ChangePasswordActivity instance) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        // Runs after the base-class step, so if viewModelProvider.get() throws, the Android
        // injector is already set and viewModel is not.
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectViewModel(ChangePasswordActivity instance,
                                       ChangePasswordActivityViewModel viewModel) {
        // This static method writes the field directly, so the activity's viewModel must stay
        // non-private within this package or this line stops compiling.
        instance.viewModel = viewModel;
    }
}
