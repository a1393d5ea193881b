/*
 * Registers LoginActivity with dagger.android by binding its subcomponent factory into the
 * class-keyed injector map, so the activity can be injected.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.ActivityScope;
import co.bradeza.sleep.presentation.activities.LoginActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindLoginActivity.LoginActivitySubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindLoginActivity {
  private AndroidFrameworkInjectors_BindLoginActivity() {}

  /**
   * The ClassKey is the only link between LoginActivity and this factory. If it named another
   * class, injecting LoginActivity would fail at runtime for lack of a factory.
   */
  @Binds
  @IntoMap
  @ClassKey(LoginActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginActivity> {}
  }
}
