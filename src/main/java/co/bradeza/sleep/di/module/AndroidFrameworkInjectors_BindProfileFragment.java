/*
 * Registers ProfileFragment with dagger.android. A fragment-scoped subcomponent is declared here,
 * and its factory is mapped under the fragment's class.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.FragmentScope;
import co.bradeza.sleep.presentation.fragments.ProfileFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindProfileFragment.ProfileFragmentSubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindProfileFragment {
  private AndroidFrameworkInjectors_BindProfileFragment() {}

  /**
   * Installing this module in a component that already maps ProfileFragment would fail the build
   * with a duplicate map key. Lookup uses the exact class.
   */
  @Binds
  @IntoMap
  @ClassKey(ProfileFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProfileFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface ProfileFragmentSubcomponent extends AndroidInjector<ProfileFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProfileFragment> {}
  }
}
