/*
 * Registers a Dagger subcomponent that injects BaseFragment. Its factory goes into the class-keyed
 * map that dagger.android consults when a fragment asks to be injected.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.FragmentScope;
import co.bradeza.sleep.presentation.fragments.BaseFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindBaseragment.BaseFragmentSubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindBaseragment {
  private AndroidFrameworkInjectors_BindBaseragment() {}

  /**
   * dagger.android looks up the map by the injected object's exact class, so an instance of a
   * BaseFragment subclass does not match this key.
   */
  @Binds
  @IntoMap
  @ClassKey(BaseFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BaseFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface BaseFragmentSubcomponent extends AndroidInjector<BaseFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BaseFragment> {}
  }
}
