/*
 * Lets TrackFragment be injected by declaring a fragment-scoped subcomponent and binding its
 * factory into the class-keyed map used by dagger.android.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.di.FragmentScope;
import co.bradeza.sleep.presentation.fragments.TrackFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_BindTrackFragment.TrackFragmentSubcomponent.class
)
public abstract class AndroidFrameworkInjectors_BindTrackFragment {
  private AndroidFrameworkInjectors_BindTrackFragment() {}

  @Binds
  @IntoMap
  @ClassKey(TrackFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TrackFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface TrackFragmentSubcomponent extends AndroidInjector<TrackFragment> {
    /**
     * Dagger supplies the implementation. dagger.android calls its create method with the fragment
     * being injected and then uses the result to inject it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TrackFragment> {}
  }
}
