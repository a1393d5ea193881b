/*
 * Wires DeviceActivity into dagger.android. The module declares a subcomponent for the activity
 * and binds that subcomponent's factory into the map keyed by the activity class.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.ActivityScope;
import co.bradeza.sleep.presentation.activities.DeviceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindDeviceActivity.DeviceActivitySubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindDeviceActivity {
  /**
   * Private so the module class is never instantiated. Dagger works only from its annotations and
   * abstract declaration, not from objects of it.
   */
  private AndroidFrameworkInjectors_BindDeviceActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DeviceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DeviceActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface DeviceActivitySubcomponent extends AndroidInjector<DeviceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeviceActivity> {}
  }
}
