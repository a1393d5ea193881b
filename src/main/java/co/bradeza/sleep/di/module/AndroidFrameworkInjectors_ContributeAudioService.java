/*
 * Registers a service-scoped subcomponent that injects AudioService. Its factory is bound into the
 * class-keyed map that dagger.android uses for services as well as activities and fragments.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.core.AudioService;
import co.bradeza.sleep.di.ServiceScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AndroidFrameworkInjectors_ContributeAudioService.AudioServiceSubcomponent.class
)
public abstract class AndroidFrameworkInjectors_ContributeAudioService {
  private AndroidFrameworkInjectors_ContributeAudioService() {}

  @Binds
  @IntoMap
  @ClassKey(AudioService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AudioServiceSubcomponent.Factory builder);

  /**
   * Uses ServiceScope rather than an activity or fragment scope, so scoped bindings here are tied
   * to one injected AudioService.
   */
  @ServiceScope
  @Subcomponent
  public interface AudioServiceSubcomponent extends AndroidInjector<AudioService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AudioService> {}
  }
}
