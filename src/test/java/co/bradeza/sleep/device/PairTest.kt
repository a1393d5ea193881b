package co.bradeza.sleep.device

import android.Manifest
import android.widget.TextView
import co.bradeza.sleep.R
import co.bradeza.sleep.allowPermission
import co.bradeza.sleep.nextStartedActivity
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity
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
import stubs.band.Band

@RunWith(RobolectricTestRunner::class)
class PairTest {

    @After
    fun reset() = resetStandIns()

    private val app = RuntimeEnvironment.getApplication()
    private val now = System.currentTimeMillis() / 1000

    private fun band() = Band("AA:BB:CC:DD:EE:01", "1.4.2", "84-c-0480", now,
        listOf(Band.Night(now - 8 * 3600, IntArray(300) { if (it % 40 < 30) 2 else 90 })), "00600610")

    @Test
    fun pairingFindsTheBandAndGoesOn() {
        val band = band().apply { attach(app) }
        val screen = Robolectric.buildActivity(ConnectDeviceActivity::class.java).setup().get()
        allowPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        screen.until { findViewById<TextView>(R.id.tv_loading).text == getString(R.string.connected) }
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
        assertTrue(band.commands.toString(), band.commands.containsAll(listOf("v", "b")))
    }
}
