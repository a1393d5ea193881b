/*
 * Makes SplashActivity injectable by registering its subcomponent factory in the class-keyed map
 * that dagger.android reads when the activity asks for injection.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.ActivityScope;
import co.bradeza.sleep.presentation.activities.SplashActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindSplashActivity.SplashActivitySubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindSplashActivity {
  private AndroidFrameworkInjectors_BindSplashActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SplashActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SplashActivitySubcomponent.Factory builder);

  /**
   * Objects bound with ActivityScope inside this subcomponent live only as long as the
   * subcomponent built for one SplashActivity injection, and are not shared with later ones.
   */
  @ActivityScope
  @Subcomponent
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashActivity> {}
  }
}
