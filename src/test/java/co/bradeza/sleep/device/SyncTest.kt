/*
 * Runs the sync from the main screen's track tab against an attached band, with a user signed in
 * before each test. sync() watches the empty-state status text, taps connect, and collects each
 * distinct status until the given end text appears. The tests check the order of statuses, and
 * that only recent nights reach Room and the user's Firestore reports. They also check that a
 * missing band fails without adding stored nights, and that the process coming to the foreground
 * starts a sync on its own.
 */
package co.bradeza.sleep.device

import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import co.bradeza.sleep.R
import co.bradeza.sleep.data.db.SleepDatabase
import co.bradeza.sleep.presentation.activities.MainActivity
import co.bradeza.sleep.resetStandIns
import co.bradeza.sleep.settled
import co.bradeza.sleep.until
import co.bradeza.sleep.whileLooping
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncTest {

    @Before
    fun signIn() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.co", "secret1")
    }

    @After
    fun reset() = resetStandIns()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the database is looked up again each time it is used.
     */
    private val dao get() = SleepDatabase.getAppDatabase(app).getSleepDataDao()
    /**
     * Counts the documents under sleep_data/<uid>/reports. It needs the user signed in by
     * signIn().
     */
    private fun uploaded() = settled(FirebaseFirestore.getInstance().collection("sleep_data")
        .document(FirebaseAuth.getInstance().currentUser!!.uid).collection("reports").get()).documents.size

    private fun trackTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_track
        // Waits until the track fragment's connect view exists before handing the activity back.
        return main.until { findViewById<View>(R.id.tv_connect) != null }
    }

    /** Taps sync and gathers the status texts shown until the sync ends with the given one. */
    private fun MainActivity.sync(end: Int): Set<String> {
        // Keeps insertion order and drops duplicates, so a status shown several times appears
        // once, in the order it was first seen.
        val seen = linkedSetOf<String>()
        // The watcher is added before the tap so that the first status change is caught.
        findViewById<TextView>(R.id.tv_sync_status_empty).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) { seen += text.toString() }
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
        })
        findViewById<View>(R.id.tv_connect).performClick()
        until { seen.contains(getString(end)) }
        return seen
    }

    @Test
    fun syncBringsTheBandsRecentNightsIntoTheListAndFirestore() {
        // Nights that started 10 h, 34 h and 40 days (960 h) ago. Pairing first stores the band.
        band(night(10), night(34), night(24 * 40)).attach(app)
        pair()
        val main = trackTab()
        val seen = main.sync(R.string.complete)
        // The statuses must appear in exactly this order, with nothing else between them.
        assertEquals(listOf(R.string.looking_for_device, R.string.sync_in_progress, R.string.complete).map { app.getString(it) }, seen.toList())
        // the night of 40 days ago is dropped
        main.until { findViewById<RecyclerView>(R.id.rv_sleep_data).adapter?.itemCount == 2 }
        assertEquals(2, whileLooping { dao.getRecentSleepData() }.size)
        // Two report documents are expected, matching the two nights that were kept.
        assertEquals(2, uploaded())
    }

    @Test
    fun syncFailsWhenTheBandIsGone() {
        val band = band(night(10)).apply { attach(app) }
        pair()
        // Counted after pairing, so the check below sees only what the failed sync changes.
        val stored = whileLooping { dao.getRecentSleepData() }.size
        band.leave()
        // The failed sync must still have shown the looking-for-device status before sync_failed.
        assertTrue(trackTab().sync(R.string.sync_failed).contains(app.getString(R.string.looking_for_device)))
        assertEquals(stored, whileLooping { dao.getRecentSleepData() }.size)
    }

    @Test
    fun theAppSyncsByItselfWhenItComesToTheForeground() {
        val band = band(night(10))
        band.attach(app)
        // The address is written straight to the preferences and the permission is granted, so no
        // pairing screen runs before the foreground event.
        app.getSharedPreferences("sleep_preferences", 0).edit().putString("device_address", band.macAddress).commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the host's part: the process comes to the foreground
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_START)
        // the sync ends by setting the band's clock
        main.until { band.commands.any { it.startsWith("D") } }
        main.until { whileLooping { dao.getRecentSleepData() }.size == 1 }
        assertTrue(band.commands.contains("s0"))
    }
}
