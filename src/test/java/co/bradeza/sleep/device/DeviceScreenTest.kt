/*
 * Exercises DeviceActivity against an attached band. deviceScreen() attaches the band, pairs it
 * through the connect screen with the "to_device" extra, and opens the device screen from the
 * intent that pairing returns. One test checks the band details shown, the help link, and
 * unpairing, which clears the stored address. The other walks through pulse adjustments and checks
 * the commands and configuration the band receives, and that pulse mode is switched off once the
 * screen is left.
 */
package co.bradeza.sleep.device

import android.content.Intent
import android.view.View
import android.widget.TextView
import co.bradeza.sleep.R
import co.bradeza.sleep.nextStartedActivity
import co.bradeza.sleep.presentation.activities.DeviceActivity
import co.bradeza.sleep.presentation.activities.PulseAdjustmentsActivity
import co.bradeza.sleep.resetStandIns
import co.bradeza.sleep.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.band.Band

@RunWith(RobolectricTestRunner::class)
class DeviceScreenTest {

    @After
    fun reset() = resetStandIns()

    private val app = RuntimeEnvironment.getApplication()

    private fun deviceScreen(band: Band): DeviceActivity {
        band.attach(app)
        // With "to_device", pair() returns the intent the connect screen started for
        // DeviceActivity, so it can be used to build that screen directly.
        val intent = pair(Intent().putExtra("to_device", true))
        return Robolectric.buildActivity(DeviceActivity::class.java, intent).setup().get()
    }

    private fun DeviceActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun deviceScreenShowsTheBandAndUnpairs() {
        // Waits until both the connection label and the battery reading are filled in. Firmware
        // and hardware are then read without waiting.
        val screen = deviceScreen(band()).until { text(R.id.tv_ble_value) == getString(R.string.connected) && text(R.id.tv_battery_value) == "85%" }
        assertEquals("1.4.2", screen.text(R.id.tv_firmware_value))
        assertEquals("v1", screen.text(R.id.tv_hardware_value))
        assertEquals(true, screen.findViewById<View>(R.id.btn_pulse).isEnabled)

        screen.findViewById<View>(R.id.tv_get_help).performClick()
        assertEquals(screen.getString(R.string.bradeza_url), nextStartedActivity().dataString)

        screen.findViewById<View>(R.id.tv_unpair).performClick()
        screen.until { text(R.id.tv_ble_value) == getString(R.string.disconnected) }
        assertFalse(screen.findViewById<View>(R.id.btn_pulse).isEnabled)
        // Unpairing must also remove the stored address from the "sleep_preferences" file, not
        // only disconnect.
        assertNull(app.getSharedPreferences("sleep_preferences", 0).getString("device_address", null))
    }

    @Test
    fun pulseAdjustmentsSendTheNewConfigurationAndRestoreTheBandOnLeaving() {
        val band = band()
        val screen = deviceScreen(band).until { findViewById<View>(R.id.btn_pulse).isEnabled }
        screen.findViewById<View>(R.id.btn_pulse).performClick()
        // Builds the adjustments screen from the intent the pulse button started. The controller
        // is kept so the screen can be paused later.
        val controller = Robolectric.buildActivity(PulseAdjustmentsActivity::class.java, nextStartedActivity()).setup()
        // the selectors take the configuration once config mode is entered
        val pulse = controller.get().until { band.pulse && viewModel.deviceConfiguration.value != null }
        // Only "c" and the pulse commands are compared, in order: config mode first, then "p1".
        assertEquals(listOf("c", "p1"), band.commands.filter { it == "c" || it.startsWith("p") })

        // duration: the right option is 20
        pulse.findViewById<View>(R.id.paov_duration).findViewById<View>(R.id.ll_right_option).performClick()
        // Each tap must reach both the band's stored configuration and the view model's value
        // before the next step starts.
        pulse.until { band.configuration == "00600620" && viewModel.deviceConfiguration.value?.pulseDuration == 20 }
        // pace: the left option is 4
        pulse.findViewById<View>(R.id.paov_pace).findViewById<View>(R.id.ll_left_option).performClick()
        pulse.until { band.configuration == "00600420" && viewModel.deviceConfiguration.value?.pulseInterval == 4 }

        pulse.findViewById<View>(R.id.iv_back).performClick()
        // Back is followed by a pause, as leaving the screen would cause. The band's pulse flag
        // must then turn false, and the last pulse command must be "p0".
        controller.pause()
        pulse.until { !band.pulse }
        assertEquals("p0", band.commands.last { it.startsWith("p") })
    }
}
