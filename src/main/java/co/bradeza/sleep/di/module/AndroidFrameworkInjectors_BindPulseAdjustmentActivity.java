/*
 * Declares the subcomponent that injects PulseAdjustmentsActivity and binds its factory under that
 * class in the injector map used by dagger.android.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.ActivityScope;
import co.bradeza.sleep.presentation.activities.PulseAdjustmentsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindPulseAdjustmentActivity.PulseAdjustmentsActivitySubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindPulseAdjustmentActivity {
  private AndroidFrameworkInjectors_BindPulseAdjustmentActivity() {}

  /**
   * dagger.android matches this key against the running activity's class, so the key must name
   * PulseAdjustmentsActivity itself. The module's own name plays no part in the lookup.
   */
  @Binds
  @IntoMap
  @ClassKey(PulseAdjustmentsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PulseAdjustmentsActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface PulseAdjustmentsActivitySubcomponent extends AndroidInjector<PulseAdjustmentsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PulseAdjustmentsActivity> {}
  }
}
