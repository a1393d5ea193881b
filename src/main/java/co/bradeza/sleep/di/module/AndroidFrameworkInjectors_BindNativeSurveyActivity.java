/*
 * Adds NativeSurveyActivity to the types dagger.android can inject, through a subcomponent whose
 * factory is bound into the class-keyed map.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.ActivityScope;
import co.bradeza.sleep.presentation.activities.NativeSurveyActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindNativeSurveyActivity.NativeSurveyActivitySubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindNativeSurveyActivity {
  private AndroidFrameworkInjectors_BindNativeSurveyActivity() {}

  /**
   * Uses Binds rather than a provides method, so no factory object is written by hand. Dagger maps
   * the class key straight to the subcomponent factory it implements.
   */
  @Binds
  @IntoMap
  @ClassKey(NativeSurveyActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NativeSurveyActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface NativeSurveyActivitySubcomponent extends AndroidInjector<NativeSurveyActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NativeSurveyActivity> {}
  }
}
