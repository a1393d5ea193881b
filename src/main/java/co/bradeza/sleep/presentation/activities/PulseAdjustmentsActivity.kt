/*
 * Lets the user tune the intensity, duration and pace of a device's pulses through three option
 * selectors backed by the view model. setupDevice starts the work, and each non-null device
 * configuration the view model publishes fills the selectors from its current values and routes
 * later selections back to the matching setter. While a configuration update is running, the
 * selectors are disabled. Any pause exits adjustment mode and closes the screen, releasing the
 * connection unless the back arrow was used.
 */
package co.bradeza.sleep.presentation.activities

import android.os.Bundle

import androidx.lifecycle.Observer

import co.bradeza.sleep.R
import co.bradeza.sleep.presentation.viewModels.PulseAdjustmentsActivityViewModel
import co.bradeza.sleep.presentation.widgets.PulseAdjustmentOptionsView

import dagger.android.support.DaggerAppCompatActivity

import kotlinx.android.synthetic.main.activity_pulse_adjustment.*

import javax.inject.Inject

class PulseAdjustmentsActivity : DaggerAppCompatActivity() {

    @Inject lateinit var viewModel: PulseAdjustmentsActivityViewModel
    // Cleared when leaving through the back arrow, so the connection is kept on pause.
    var releaseConnectionOnPause = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pulse_adjustment)

        iv_back.setOnClickListener {
            // Cleared before leaving so that the onPause which follows keeps the connection.
            releaseConnectionOnPause = false
            onBackPressed()
        }

        viewModel.deviceConfiguration.observe(this, Observer {
            it?.let {
                initViewSelectors()
            }
        })

        // All three selectors are locked while the view model reports an update in progress, and
        // re-enabled when it ends.
        viewModel.isUpdatingDeviceConfiguration.observe(this, Observer { isLoading ->
            paov_intensity.isEnabled = !isLoading
            paov_duration.isEnabled = !isLoading
            paov_pace.isEnabled = !isLoading
        })

        viewModel.setupDevice()
    }

    /**
     * Runs again on every non-null configuration, which reapplies the values and replaces the
     * listeners. Values are set before the listeners are attached.
     */
    private fun initViewSelectors() {
        initValues()

        paov_intensity.onItemSelect = object : PulseAdjustmentOptionsView.OnItemSelect {
            override fun onSelect(value: String?) {
                // Null selections are ignored.
                value?.let {
                    viewModel.setIntensity(it)
                }
            }
        }

        paov_duration.onItemSelect = object : PulseAdjustmentOptionsView.OnItemSelect {
            override fun onSelect(value: String?) {
                value?.let {
                    viewModel.setDuration(it)
                }
            }
        }

        paov_pace.onItemSelect = object : PulseAdjustmentOptionsView.OnItemSelect {
            override fun onSelect(value: String?) {
                value?.let {
                    viewModel.setPace(it)
                }
            }
        }
    }

    private fun initValues() {
        viewModel.getIntensity()?.let {
            paov_intensity.setValue(it)
        }
        viewModel.getDuration()?.let {
            paov_duration.setValue(it)
        }
        viewModel.getPace()?.let {
            paov_pace.setValue(it)
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.exitPulseAdjustmentMode(releaseConnectionOnPause)
        // Pausing for any reason, not only leaving, finishes the screen.
        onBackPressed()
    }
}
