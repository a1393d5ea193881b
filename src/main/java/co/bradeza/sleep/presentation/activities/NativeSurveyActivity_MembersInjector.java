/*
 * Fills a NativeSurveyActivity's fields from three Providers under Dagger's MembersInjector
 * contract. Unlike several sibling injectors, this one sets the ViewNavigator before the view
 * model. The Android injector is set first through the shared DaggerAppCompatActivity helper.
 * Values are obtained with get() each time injectMembers runs, and the static setters write single
 * fields with no checks on their arguments.
 */
package co.bradeza.sleep.presentation.activities;

import co.bradeza.sleep.presentation.common.ViewNavigator;
import co.bradeza.sleep.presentation.viewModels.NativeSurveyViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class NativeSurveyActivity_MembersInjector implements MembersInjector<NativeSurveyActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    /**
     * Listed before the view model Provider, and the constructor, create and injectMembers all
     * keep that order.
     */
    private final Provider<ViewNavigator> viewNavigatorProvider;

    private final Provider<NativeSurveyViewModel> viewModelProvider;

    public NativeSurveyActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewNavigator> viewNavigatorProvider,
            Provider<NativeSurveyViewModel> viewModelProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.viewNavigatorProvider = viewNavigatorProvider;
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<NativeSurveyActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewNavigator> viewNavigatorProvider,
            Provider<NativeSurveyViewModel> viewModelProvider) {
        // Argument order is injector, navigator, view model; swapping the last two would not
        // compile because their Provider types differ.
        return new NativeSurveyActivity_MembersInjector(androidInjectorProvider, viewNavigatorProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(NativeSurveyActivity instance) {
        // The base-class helper sets the Android injector before any activity-specific field.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        // Assigned before the view model, so if viewModelProvider.get() throws, viewNavigator is
        // already set.
        injectViewNavigator(instance, viewNavigatorProvider.get());
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectViewNavigator(NativeSurveyActivity instance, ViewNavigator viewNavigator) {
        instance.viewNavigator = viewNavigator;
    }

    public static void injectViewModel(NativeSurveyActivity instance,
                                       NativeSurveyViewModel viewModel) {
        // Replaces any existing value on the activity, and a null argument is stored as is.
        instance.viewModel = viewModel;
    }
}
