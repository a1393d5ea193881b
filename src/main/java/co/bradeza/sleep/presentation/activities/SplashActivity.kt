/*
 * Decides the first screen without showing any layout. The view model publishes a target as a
 * pair, and the navigator opens it using both parts and closes the splash.
 */
package co.bradeza.sleep.presentation.activities

import android.os.Bundle

import androidx.lifecycle.Observer

import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.viewModels.SplashActivityViewModel

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

class SplashActivity: DaggerAppCompatActivity() {

    @Inject lateinit var navigator: ViewNavigator
    @Inject lateinit var viewModel: SplashActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.getNavigateToLive().observe(this, Observer {
            it?.let {
                navigator.navigateAndFinishCurrent(this, it.first, it.second)
            }
        })
        // Called after the observer is registered so the resulting target is delivered to it.
        viewModel.checkNavigation()
    }
}
