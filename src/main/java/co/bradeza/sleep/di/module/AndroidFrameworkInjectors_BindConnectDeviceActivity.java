/*
 * Declares the subcomponent that injects ConnectDeviceActivity and registers its factory under
 * that class, so dagger.android can find it when the activity requests injection.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.ActivityScope;
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindConnectDeviceActivity.ConnectDeviceActivitySubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindConnectDeviceActivity {
  private AndroidFrameworkInjectors_BindConnectDeviceActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ConnectDeviceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ConnectDeviceActivitySubcomponent.Factory builder);

  /**
   * Objects bound with ActivityScope inside this subcomponent are shared for the life of one
   * injected activity, and a new set is made for each injection.
   */
  @ActivityScope
  @Subcomponent
  public interface ConnectDeviceActivitySubcomponent extends AndroidInjector<ConnectDeviceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConnectDeviceActivity> {}
  }
}
