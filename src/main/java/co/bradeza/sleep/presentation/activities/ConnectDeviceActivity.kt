/*
 * Runs the screen that searches for and connects to a Bluetooth LE device. On every resume it
 * checks for BLE support and location permission, starts a search through the view model, and
 * reflects the view model's error and connection-state LiveData in the loading icon and text. When
 * the state reaches CONNECTED it shows a check icon, and a one-second Timer then replaces this
 * screen with MainActivity or DeviceActivity, chosen by a boolean extra from the launching intent.
 * When the error message matches the localized disabled-Bluetooth string, the system enable prompt
 * is shown, and an OK result from that prompt reruns the checks. onDestroy cancels the timer.
 */
package co.bradeza.sleep.presentation.activities

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import co.bradeza.sleep.R
import co.bradeza.sleep.domain.interfaces.DeviceConnectionState
import co.bradeza.sleep.presentation.common.PermissionUtil
import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.viewModels.ConnectDeviceViewModel
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import dagger.android.support.DaggerAppCompatActivity
import kotlinx.android.synthetic.main.activity_connect_device.*
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class ConnectDeviceActivity : DaggerAppCompatActivity() {
    /**
     * True when the screen was launched with BUNDLE_TO_DEVICE set. It picks the destination after
     * connecting and what the close button does, and it is passed to startSearch.
     */
    private var toDeviceActivity = false

    @Inject
    lateinit var viewModel: ConnectDeviceViewModel

    @Inject
    lateinit var viewNavigator: ViewNavigator

    /**
     * Destination after a successful connection. It defaults to MainActivity and is switched to
     * DeviceActivity in onCreate.
     */
    var nextActivity: Class<*> = MainActivity::class.java
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra is read with a default of false. The null test covers a missing intent or
        // extras bundle, so an absent extra gives false.
        toDeviceActivity = (intent?.extras?.getBoolean(ViewNavigator.BUNDLE_TO_DEVICE, false) != null && intent?.extras?.getBoolean(ViewNavigator.BUNDLE_TO_DEVICE, false)!!)
        if (toDeviceActivity) {
            nextActivity = DeviceActivity::class.java
        } else {
            toDeviceActivity = false
        }

        setContentView(R.layout.activity_connect_device)
        tv_no_device.setOnClickListener {
            viewNavigator.openUrl(this, getString(R.string.bradeza_url))
        }
        // When opened for the device screen, closing tells the view model it is leaving and goes
        // back. Otherwise this screen is replaced by MainActivity.
        ivClose.setOnClickListener {
            if (toDeviceActivity) {
                viewModel.onNavigateAway()
                onBackPressed()
            } else {
                viewNavigator.navigateAndFinishCurrent(this, MainActivity::class.java, null)
            }
        }
    }

    /**
     * Because the checks run on each resume, the whole flow starts again whenever the user comes
     * back to this screen.
     */
    override fun onResume() {
        super.onResume()
        checkPermissions()
    }

    private fun animateProgressIcon() {
        // rotation animation that last and repeat until we get a response
        val anim = RotateAnimation(
                0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        )
        // Each full turn takes 900 ms and pivots on the icon's centre, at 0.5 of its own width and
        // height.
        anim.duration = 900
        anim.repeatCount = Animation.INFINITE

        iv_loading.startAnimation(anim)
    }

    private fun checkPermissions() {
        removeError()
        // Without BLE hardware the search is never started and the error stays on screen.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            val error = getString(R.string.bluetooth_error_not_supported)
            showError(error)
        } else {
            PermissionUtil.checkLocationPermission(this, object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    startBLESearch()
                }

                // The request continues straight away, with no rationale shown first.
                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                    token?.continuePermissionRequest()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    val error = getString(R.string.bluetooth_error_location_permission_denied)
                    showError(error)
                }
            })
        }
    }

    private fun startBLESearch() {
        removeError()
        viewModel.startSearch(toDeviceActivity)
        // A disabled adapter is detected by comparing the message to the localized string, so the
        // two must stay identical. It both prompts to enable Bluetooth and shows the error. A null
        // error restores the searching state. The observers of an earlier resume are removed first.
        viewModel.error.removeObservers(this)
        viewModel.connectionState.removeObservers(this)
        viewModel.error.observe(this, object : Observer<Throwable> {
            override fun onChanged(t: Throwable?) {
                if (t != null) {
                    t.message?.let { msg ->
                        if (msg == getString(R.string.bluetooth_disabled)) {
                            requestBluetoothEnable()
                        }
                        showError(msg)
                    }
                } else {
                    removeError()
                }
            }
        })

        viewModel.connectionState.observe(this, object : Observer<DeviceConnectionState> {
            override fun onChanged(t: DeviceConnectionState?) {
                if (t == DeviceConnectionState.CONNECTED) {
                    // Dropping this observer means later CONNECTED emissions cannot start a second
                    // navigation timer.
                    viewModel.connectionState.removeObservers(this@ConnectDeviceActivity)
                    showDeviceInitializedSuccess()
                }
            }
        })
    }

    private fun showDeviceInitializedSuccess() {
        // Errors are no longer observed, so a late error cannot replace the connected state on
        // screen.
        viewModel.error.removeObservers(this)
        iv_loading.animation?.cancel()
        iv_loading.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check))
        tv_loading.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        tv_loading.text = getString(R.string.connected)

        timer = Timer()
        // TimerTask runs on the timer's own thread, so navigation is posted back to the UI thread.
        // The 1000 ms delay keeps the connected state visible for a moment.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    viewNavigator.navigateAndFinishCurrent(this@ConnectDeviceActivity, nextActivity, null)
                }
            }
        }, 1000)
    }

    private fun requestBluetoothEnable() {
        val enableBTIntent = Intent(
            BluetoothAdapter.ACTION_REQUEST_ENABLE
        )

        // REQUEST_ENABLE_BT is the request code that goes with this prompt's result in
        // onActivityResult.
        startActivityForResult(
            enableBTIntent,
            REQUEST_ENABLE_BT
        )
    }

    /**
     * Stops the spinning and switches the icon and text to the error style. removeError restores
     * the searching style and restarts the animation.
     */
    private fun showError(error: String) {
        iv_loading.animation?.cancel()
        tv_loading.text = error
        iv_loading.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_error_info_icon))
        tv_loading.setTextColor(ContextCompat.getColor(this, R.color.colorError))
    }

    private fun removeError() {
        tv_loading.text = getString(R.string.searching)
        iv_loading.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_searching_connection))
        tv_loading.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        animateProgressIcon()
    }

    /**
     * Cancelling the timer stops a pending navigation from firing after the activity is gone.
     */
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Only RESULT_OK is acted on, whatever the request code, and it reruns the support and
     * permission checks. Any other result leaves the current error shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                checkPermissions()
            }
        }
    }

    companion object {
        const val REQUEST_ENABLE_BT = 1
    }
}
