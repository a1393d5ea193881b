/*
 * Hands out the ViewNavigator returned by the held UiModule's provideViewNavigator method, needing
 * no other dependency. It throws NullPointerException with the given message if that method
 * returns null.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.presentation.common.ViewNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UiModule_ProvideViewNavigatorFactory implements Factory<ViewNavigator> {
  private final UiModule module;

  public UiModule_ProvideViewNavigatorFactory(UiModule module) {
    this.module = module;
  }

  @Override
  public ViewNavigator get() {
    // The module is asked anew on each call; this class stores no navigator.
    return provideViewNavigator(module);
  }

  public static UiModule_ProvideViewNavigatorFactory create(UiModule module) {
    return new UiModule_ProvideViewNavigatorFactory(module);
  }

  public static ViewNavigator provideViewNavigator(UiModule instance) {
    return Preconditions.checkNotNull(instance.provideViewNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
