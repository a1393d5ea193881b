/*
 * Without a scope annotation, each injection gets a new ViewNavigator.
 */
package co.bradeza.sleep.di.module

import co.bradeza.sleep.presentation.common.ViewNavigator
import dagger.Module
import dagger.Provides

@Module
class UiModule {

	@Provides
	fun provideViewNavigator(): ViewNavigator = ViewNavigator()

}
