/*
 * Shows the status of a Bluetooth LE device and offers ways to open pulse adjustments, open a help
 * page or unpair. Two LiveData values from the view model drive the UI: connectionState sets the
 * pulse button and the BLE label, and deviceInfo fills the firmware and battery fields. Each
 * onResume checks for BLE support and location permission through Dexter before asking the view
 * model to connect. On onPause the view model disconnects unless the pulse screen was just opened;
 * onResume clears that flag again.
 */
package co.bradeza.sleep.presentation.activities

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import co.bradeza.sleep.R
import co.bradeza.sleep.domain.entities.DeviceInfo
import co.bradeza.sleep.domain.interfaces.DeviceConnectionState
import co.bradeza.sleep.presentation.common.PermissionUtil
import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.viewModels.DeviceActivityViewModel
import co.bradeza.sleep.presentation.widgets.UnderlineTextButton
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

@SuppressLint("NewApi")
class DeviceActivity : DaggerAppCompatActivity() {


    @Inject
    lateinit var navigator: ViewNavigator
    @Inject
    lateinit var viewModel: DeviceActivityViewModel

    // Keeps the device connected while moving on to the pulse screen
    private var isTransactionToPulse: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_device)

        findViewById<TextView>(R.id.tv_hardware_value).text = "v1"

        // Any state other than CONNECTED, null included, disables the pulse button and shows the
        // disconnected text.
        viewModel.connectionState.observe(this, Observer { connectionState: DeviceConnectionState? ->
            val isOn = connectionState == DeviceConnectionState.CONNECTED

            findViewById<Button>(R.id.btn_pulse).isEnabled = isOn
            findViewById<TextView>(R.id.tv_ble_value).text = getString(
                if (isOn) {
                    R.string.connected
                } else {
                    R.string.disconnected
                }
            )
        })

        // A null info puts a dash in both fields; otherwise a battery level of 80 shows as "80%".
        viewModel.deviceInfo.observe(this, Observer { info: DeviceInfo? ->
            if (info != null) {
                findViewById<TextView>(R.id.tv_firmware_value).text = info.firmwareVersion
                findViewById<TextView>(R.id.tv_battery_value).text = info.battery.batteryLevelPercentage.toString() + "%"
            } else {
                findViewById<TextView>(R.id.tv_firmware_value).text = "-"
                findViewById<TextView>(R.id.tv_battery_value).text = "-"
            }
        })

        findViewById<Button>(R.id.btn_pulse).setOnClickListener {
            // The flag is set before navigating so that the onPause which follows skips the
            // disconnect.
            isTransactionToPulse = true
            navigator.navigateTo(this, PulseAdjustmentsActivity::class.java, null)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<UnderlineTextButton>(R.id.tv_get_help).setOnClickListener {
            navigator.openUrl(this, getString(R.string.bradeza_url))
        }
        findViewById<UnderlineTextButton>(R.id.tv_unpair).setOnClickListener {
            // The flag is still false here, so the onPause after going back also calls disconnect.
            viewModel.unpair()
            onBackPressed()
        }
    }

    private fun startBLESearch() {
        // Without BLE hardware no permission check or connection attempt happens.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) return

        PermissionUtil.checkLocationPermission(this, object : PermissionListener {
            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                viewModel.connectToDevice()
            }

            // No rationale is shown; the request simply goes on to the system prompt.
            override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                token?.continuePermissionRequest()
            }

            // A denial is ignored, so no connection is requested until the next resume retries.
            override fun onPermissionDenied(response: PermissionDeniedResponse?) {
            }
        })
    }

    override fun onResume() {
        super.onResume()

        startBLESearch()
        // Clearing the flag after returning from the pulse screen makes a later pause disconnect
        // again.
        isTransactionToPulse = false
    }

    override fun onPause() {
        super.onPause()

        if (!isTransactionToPulse) {
            viewModel.disconnect()
        }
    }
}
