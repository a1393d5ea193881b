/*
 * Makes PlayerActivity injectable by declaring a subcomponent for it and putting that
 * subcomponent's factory into dagger.android's class-keyed injector map.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.ActivityScope;
import co.bradeza.sleep.presentation.activities.PlayerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindPlayerActivity.PlayerActivitySubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindPlayerActivity {
  /**
   * The module class is never constructed. Only its annotations and abstract binding matter to
   * Dagger, and a second binding for the same key would fail the build.
   */
  private AndroidFrameworkInjectors_BindPlayerActivity() {}

  @Binds
  @IntoMap
  @ClassKey(PlayerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PlayerActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface PlayerActivitySubcomponent extends AndroidInjector<PlayerActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlayerActivity> {}
  }
}
