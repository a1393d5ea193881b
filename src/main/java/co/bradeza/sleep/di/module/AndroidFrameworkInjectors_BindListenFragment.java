/*
 * Lets ListenFragment receive injected fields by registering a fragment-scoped subcomponent whose
 * factory is stored in dagger.android's class-keyed injector map.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.FragmentScope;
import co.bradeza.sleep.presentation.fragments.ListenFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindListenFragment.ListenFragmentSubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindListenFragment {
  private AndroidFrameworkInjectors_BindListenFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ListenFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ListenFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface ListenFragmentSubcomponent extends AndroidInjector<ListenFragment> {
    /**
     * Dagger implements this factory. dagger.android calls its create method with the fragment to
     * build the subcomponent that performs the injection, so each injection gets its own
     * subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ListenFragment> {}
  }
}
