/*
 * Builds the app's dependency graph and injects the application with it. On startup it routes
 * RxJava errors that no subscriber can take to the log. It also refreshes sleep data every time
 * the whole process comes to the foreground.
 */
package co.bradeza.sleep.core

import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import co.bradeza.sleep.di.component.DaggerCoreComponent
import co.bradeza.sleep.domain.usecase.RefreshSleepDataUseCase

import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

import io.reactivex.plugins.RxJavaPlugins

import javax.inject.Inject

class App : DaggerApplication() {

    @Inject
    lateinit var refreshSleepDataUseCase: RefreshSleepDataUseCase

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        val component = DaggerCoreComponent.builder().application(this).build()
        // Injecting here fills refreshSleepDataUseCase, which the foreground observer registered
        // in onCreate reads.
        component.inject(this)
        return component as AndroidInjector<out DaggerApplication>
    }

    override fun onCreate() {
        super.onCreate()
        // Logs the message, or toString() when the message is null, instead of letting the error
        // reach the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler {
            Log.e("RX_ERROR", it.message ?: it.toString())
        }
        val lifecycleOwner = ProcessLifecycleOwner.get()
        val lifecycleObserver = object : LifecycleObserver {
            // ProcessLifecycleOwner sends ON_START once when the app as a whole moves to the
            // foreground, not once for each activity.
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private fun onStart() {
                refreshSleepDataUseCase.refreshSleepData()
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

}
