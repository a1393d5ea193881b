/*
 * Registers an activity-scoped subcomponent that injects NightSummaryActivity, binding its factory
 * into the class-keyed map from which dagger.android picks an injector at runtime.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.ActivityScope;
import co.bradeza.sleep.presentation.activities.NightSummaryActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindNightSummaryActivity.NightSummaryActivitySubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindNightSummaryActivity {
  private AndroidFrameworkInjectors_BindNightSummaryActivity() {}

  @Binds
  @IntoMap
  @ClassKey(NightSummaryActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NightSummaryActivitySubcomponent.Factory builder);

  /**
   * Each injection of the activity builds a new subcomponent through the factory below, so scoped
   * objects are not shared between two activity instances.
   */
  @ActivityScope
  @Subcomponent
  public interface NightSummaryActivitySubcomponent extends AndroidInjector<NightSummaryActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NightSummaryActivity> {}
  }
}
