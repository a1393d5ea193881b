/*
 * Robolectric tests of TrackFragment inside MainActivity, checked against the same SleepDatabase
 * the app uses. The fields build and set up a fresh MainActivity for every test, because JUnit
 * creates a new test instance for each method. openTrack selects the track tab and waits for the
 * fragment and its views, and rows() looks up the night list anew on every call. DAO reads go
 * through whileLooping. The tests cover the sample chart when there are no reports, and the list
 * of test data nights newest first. They also cover a night's start being moved ten minutes,
 * saved, and deleted through the summary screen.
 */
package co.bradeza.sleep.presentation

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.bradeza.sleep.R
import co.bradeza.sleep.data.db.SleepDatabase
import co.bradeza.sleep.nextStartedActivity
import co.bradeza.sleep.presentation.activities.MainActivity
import co.bradeza.sleep.presentation.activities.NightSummaryActivity
import co.bradeza.sleep.presentation.fragments.TrackFragment
import co.bradeza.sleep.resetStandIns
import co.bradeza.sleep.until
import co.bradeza.sleep.whileLooping
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TrackTest {

    @After
    fun reset() = resetStandIns()

    private val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val main = controller.get()
    /**
     * getAppDatabase is given the application context, so its DAO reads the same data the screens
     * write.
     */
    private val dao = SleepDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).getSleepDataDao()

    private fun openTrack(): TrackFragment {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_track
        // Both are awaited because the fragment transaction commits asynchronously, and its views
        // only exist once the fragment is created.
        main.until { supportFragmentManager.findFragmentById(R.id.container) is TrackFragment && findViewById<View>(R.id.track_empty) != null }
        return main.supportFragmentManager.findFragmentById(R.id.container) as TrackFragment
    }

    private fun rows() = main.findViewById<RecyclerView>(R.id.rv_sleep_data)

    @Test
    fun withoutReportsTheSampleChartShows() {
        openTrack()
        // With no reports the title switches to the sample chart text, and the empty layout
        // replaces the tracking one.
        main.until { findViewById<TextView>(R.id.tv_title).text == getString(R.string.sleep_chart_sample) }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.track_empty).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.track_sleep).visibility)
    }

    @Test
    fun testDataBecomesTheNightsInTheList() {
        openTrack().viewModel.fillWithTestSleepData()
        main.until { findViewById<View>(R.id.track_sleep).visibility == View.VISIBLE && rows().childCount > 0 }
        // Only records that pass isValidForDisplaying are counted, and the list must show exactly
        // that many.
        val stored = whileLooping { dao.getRecentSleepData() }.filter { it.isValidForDisplaying() }
        main.until { rows().adapter!!.itemCount == stored.size }
        // newest first
        val starts = stored.sortedByDescending { it.id }.map { it.startTimestamp }
        assertEquals(starts.sortedDescending(), starts)
    }

    @Test
    fun aNightIsAdjustedSavedAndDeleted() {
        openTrack().viewModel.fillWithTestSleepData()
        main.until { rows().childCount > 1 }
        // The second row is opened first to remember its id, which should lead the list after the
        // first night is deleted.
        rows().getChildAt(1).performClick()
        // -1 is the fallback when the intent carries no sleep_record_id.
        val secondId = nextStartedActivity().getLongExtra("sleep_record_id", -1)
        rows().getChildAt(0).performClick()
        val summaryIntent = nextStartedActivity()
        val id = summaryIntent.getLongExtra("sleep_record_id", -1)
        val before = whileLooping { dao.getSleepDataById(id) }!!

        // The summary is built from the exact intent the row click produced, so it opens the same
        // record.
        val summaryController = Robolectric.buildActivity(NightSummaryActivity::class.java, summaryIntent).setup()
        val summary = summaryController.get()
        summary.until { findViewById<TextView>(R.id.tv_sleep_start).text.isNotEmpty() }
        val start = summary.findViewById<TextView>(R.id.tv_sleep_start).text.toString()
        summary.findViewById<View>(R.id.btn_asleep_plus).performClick()
        summary.until { findViewById<TextView>(R.id.tv_sleep_start).text.toString() != start }
        summary.findViewById<View>(R.id.btn_save).performClick()
        val after = whileLooping { dao.getSleepDataById(id) }!!
        // One press of btn_asleep_plus must move the asleep time 10 minutes later: 10 * 60_000 =
        // 600000 ms.
        assertEquals(before.getAsleepBy().time + 10 * 60_000, after.getAsleepBy().time)

        // A new instance from the same intent loads the saved record before it is deleted.
        val again = Robolectric.buildActivity(NightSummaryActivity::class.java, summaryIntent).setup().get()
        again.findViewById<View>(R.id.btn_delete_night).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The test presses the negative button and then expects RESULT_OK and the record gone, so
        // in this dialog the negative button is the one that deletes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling the main looper runs the work posted by the dialog click before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        // The count is taken before main gets the result, so the wait below can check for exactly
        // one row fewer.
        val count = rows().adapter!!.itemCount
        // Robolectric does not route results between activities, so the summary's result is handed
        // to main as the answer to summaryIntent.
        shadowOf(main).receiveResult(summaryIntent, Activity.RESULT_OK, shadowOf(again).resultIntent)
        main.until { rows().adapter!!.itemCount == count - 1 }
        assertNull(whileLooping { dao.getSleepDataById(id) })
        // the night below the deleted one is now the first
        rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(secondId, nextStartedActivity().getLongExtra("sleep_record_id", -1))
    }
}
