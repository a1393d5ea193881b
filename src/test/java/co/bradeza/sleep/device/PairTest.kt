/*
 * Drives ConnectDeviceActivity through pairing and through the states that stop it. pair() runs a
 * full pairing and returns the next intent, which leads to MainActivity by default and to
 * DeviceActivity when "to_device" is set. The last test opens fresh connect screens under three
 * conditions in turn. First no band is attached (the not-supported status), then the location
 * permission is refused, and finally Bluetooth is switched off. Each time it checks the status
 * text, and for the last case how often enabling Bluetooth is requested.
 */
package co.bradeza.sleep.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import co.bradeza.sleep.R
import co.bradeza.sleep.answerPermission
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity
import co.bradeza.sleep.presentation.activities.DeviceActivity
import co.bradeza.sleep.presentation.activities.MainActivity
import co.bradeza.sleep.resetStandIns
import co.bradeza.sleep.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PairTest {

    @After
    fun reset() = resetStandIns()

    private val app = RuntimeEnvironment.getApplication()
    private fun open() = Robolectric.buildActivity(ConnectDeviceActivity::class.java).setup().get()
    private fun ConnectDeviceActivity.status() = findViewById<TextView>(R.id.tv_loading).text.toString()

    @Test
    fun pairingFindsTheBandStoresItAndGoesOn() {
        val band = band(night(8)).apply { attach(app) }
        assertEquals(MainActivity::class.java.name, pair().component!!.className)
        // The band must have received the "v" and "b" commands and at least one command starting
        // with "f". The command list serves as the failure message.
        assertTrue(band.commands.toString(), band.commands.containsAll(listOf("v", "b")))
        assertTrue(band.commands.any { it.startsWith("f") })
        // The paired band's MAC address is what ends up stored under "device_address".
        assertEquals(band.macAddress, app.getSharedPreferences("sleep_preferences", 0).getString("device_address", null))
    }

    @Test
    fun fromTheProfileItGoesToTheDeviceScreen() {
        band().attach(app)
        assertEquals(DeviceActivity::class.java.name, pair(Intent().putExtra("to_device", true)).component!!.className)
    }

    @Test
    fun pairingShowsWhatStopsIt() {
        // a phone without Bluetooth LE
        assertEquals(app.getString(R.string.bluetooth_error_not_supported), open().status())

        band().attach(app)
        val denied = open()
        answerPermission(Manifest.permission.ACCESS_COARSE_LOCATION, allow = false)
        denied.until { status() == getString(R.string.bluetooth_error_location_permission_denied) }

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(false)
        val offScreen = Robolectric.buildActivity(ConnectDeviceActivity::class.java).setup()
        val off = offScreen.get().until { status() == getString(R.string.bluetooth_disabled) }
        // Drains the started-activity queue and counts the enable requests, so each call sees only
        // the requests made since the previous call.
        fun enableRequests() = generateSequence { shadowOf(app).nextStartedActivity }.count { it.action == BluetoothAdapter.ACTION_REQUEST_ENABLE }
        off.until { enableRequests() > 0 }
        // back from the dialog with Bluetooth still off, twice; the next failed search asks once
        offScreen.pause().resume()
        offScreen.pause().resume()
        // Waits and then runs the main looper, so any request from the two resumes is queued. The
        // next call throws those requests away.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        enableRequests()
        off.viewModel.startSearch(false)
        var asked = 0
        // The count adds up across polls because each enableRequests() call drains what it counts.
        // Exactly one request is expected.
        off.until { asked += enableRequests(); asked > 0 }
        assertEquals(1, asked)
    }
}
