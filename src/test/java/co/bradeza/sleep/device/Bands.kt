package co.bradeza.sleep.device

import android.Manifest
import android.content.Intent
import android.widget.TextView
import co.bradeza.sleep.R
import co.bradeza.sleep.allowPermission
import co.bradeza.sleep.data.commons.TestSleepDataGenerator
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity
import co.bradeza.sleep.until
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.band.Band

private val now get() = System.currentTimeMillis() / 1000

/** A night that started so many hours ago, with the per-minute counts of the app's first test night. */
fun night(hoursAgo: Long) = Band.Night(now - hoursAgo * 3600, TestSleepDataGenerator.getTestDataReport1().valueAt(0).toIntArray())

fun band(vararg nights: Band.Night) = Band("AA:BB:CC:DD:EE:01", "1.4.2", "84-c-0480", now, nights.toList(), "00600610")

/** Pairs the attached band through ConnectDeviceActivity, as a person does, and returns the screen's next intent. */
fun pair(extras: Intent = Intent()): Intent {
    val app = RuntimeEnvironment.getApplication()
    val screen = Robolectric.buildActivity(ConnectDeviceActivity::class.java,
        Intent(app, ConnectDeviceActivity::class.java).putExtras(extras)).setup().get()
    allowPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    screen.until { findViewById<TextView>(R.id.tv_loading).text == getString(R.string.connected) }
    return screen.until { shadowOf(app).peekNextStartedActivity() != null }.let { shadowOf(app).nextStartedActivity }
}
