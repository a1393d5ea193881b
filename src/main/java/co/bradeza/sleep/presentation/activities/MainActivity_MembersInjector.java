/*
 * Injects a MainActivity, which takes only the Android injector and a ViewNavigator from this
 * class, under Dagger's MembersInjector contract. injectMembers calls get() on both Providers at
 * that moment, setting the injector through the shared DaggerAppCompatActivity helper before the
 * navigator. The static injectNavigator setter assigns the navigator field alone.
 */
package co.bradeza.sleep.presentation.activities;

import co.bradeza.sleep.presentation.common.ViewNavigator;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<ViewNavigator> navigatorProvider;

    public MainActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewNavigator> navigatorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.navigatorProvider = navigatorProvider;
    }

    public static MembersInjector<MainActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewNavigator> navigatorProvider) {
        // Builds the injector through the constructor and returns it as the interface type.
        return new MainActivity_MembersInjector(androidInjectorProvider, navigatorProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        // Runs after the base-class injector is in place, so a failure here leaves navigator unset
        // while the Android injector is already set.
        injectNavigator(instance, navigatorProvider.get());
    }

    public static void injectNavigator(MainActivity instance, ViewNavigator navigator) {
        // Plain field write; the activity's navigator must be package-visible for this to compile.
        instance.navigator = navigator;
    }
}
