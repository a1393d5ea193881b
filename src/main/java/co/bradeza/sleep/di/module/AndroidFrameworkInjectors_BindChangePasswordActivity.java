/*
 * Makes ChangePasswordActivity injectable by declaring an activity-scoped subcomponent and adding
 * its factory to the class-keyed injector map used by dagger.android.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.ActivityScope;
import co.bradeza.sleep.presentation.activities.ChangePasswordActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindChangePasswordActivity.ChangePasswordActivitySubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindChangePasswordActivity {
  private AndroidFrameworkInjectors_BindChangePasswordActivity() {}

  /**
   * Dagger reads this abstract method only as a declaration. Binding the same class key twice in
   * one graph fails the build with a duplicate map key error.
   */
  @Binds
  @IntoMap
  @ClassKey(ChangePasswordActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ChangePasswordActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface ChangePasswordActivitySubcomponent extends AndroidInjector<ChangePasswordActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChangePasswordActivity> {}
  }
}
