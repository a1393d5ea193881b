/*
 * Root singleton Dagger graph that joins the app's modules with dagger.android's support injection
 * module, so the activities, fragments and service listed in AndroidFrameworkInjectors can be
 * injected from it. The Application must be bound through the builder before build, because
 * AppModule turns it into the Context that the file system providers depend on.
 */
package co.bradeza.sleep.di.component

import android.app.Application

import co.bradeza.sleep.core.App
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors
import co.bradeza.sleep.di.module.AppModule
import co.bradeza.sleep.di.module.FileSystemModule
import co.bradeza.sleep.di.module.NetworkModule
import co.bradeza.sleep.di.module.RepositoryModule
import co.bradeza.sleep.di.module.RoomModule
import co.bradeza.sleep.di.module.UiModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Singleton
@Component(
    modules = [AndroidSupportInjectionModule::class, AppModule::class, RoomModule::class, AndroidFrameworkInjectors::class, FileSystemModule::class, NetworkModule::class, RepositoryModule::class, UiModule::class]
)
interface CoreComponent : AndroidInjector<DaggerApplication> {

    fun inject(app: App)
    /**
     * Satisfies the AndroidInjector contract for the DaggerApplication base type.
     */
    override fun inject(instance: DaggerApplication)

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun application(application: Application): Builder

        fun build(): CoreComponent
    }

}
