/*
 * Shows the stored sleep reports as a list, or an empty state with a sample chart, and starts a
 * device sync from a connect label or a swipe-to-refresh. A tap or swipe first passes a BLE
 * feature check and a location permission request, then asks the view model to refresh. The view
 * model's refresh status then swaps the connect label for two status labels and back again. A
 * database update reloads the reports, and the reports observer picks the list or the empty view.
 * The summary screen's OK result deletes the report it returns, and the one Timer field is shared
 * by showing and hiding the status.
 */
package co.bradeza.sleep.presentation.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.bradeza.sleep.R
import co.bradeza.sleep.data.entities.SleepReport
import co.bradeza.sleep.domain.entities.SleepDataRefreshStage
import co.bradeza.sleep.domain.entities.SleepDataRefreshStatus
import co.bradeza.sleep.presentation.activities.NightSummaryActivity
import co.bradeza.sleep.presentation.adapters.SleepDataAdapter
import co.bradeza.sleep.presentation.common.PermissionUtil
import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.viewModels.TrackFragmentViewModel
import co.bradeza.sleep.presentation.widgets.SleepReportChart
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.schedule

class TrackFragment : BaseFragment() {

    @Inject lateinit var navigator: ViewNavigator
    /**
     * Created on the first non-empty list in showTrackList and reused for refreshList and
     * removeReport; while it is null, those calls do nothing.
     */
    private var sleepDataAdapter: SleepDataAdapter? = null
    @Inject lateinit var viewModel: TrackFragmentViewModel
    /**
     * Holds the delayed fade scheduled by hideStatus; a cancelled Timer cannot schedule again, so
     * showStatus and hideStatus replace it after cancelling.
     */
    private var delayTimer = Timer()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_track, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The label and the pull gesture both go through checkPermissions, so neither starts a
        // refresh without the BLE and location checks.
        requireView().findViewById<TextView>(R.id.tv_connect).setOnClickListener {
            checkPermissions()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_content_container).setOnRefreshListener {
            checkPermissions()
        }

        // Reflect the sleep data refresh progress in the status views
        viewModel.sleepDataRefreshStatus.observe(viewLifecycleOwner, Observer<SleepDataRefreshStatus> {
            // Only the two active stages show the status and the spinner; IDLE hides them and
            // marks a failure when lastRefreshError is set, and any other stage leaves the views
            // unchanged.
            when (it.stage) {
                SleepDataRefreshStage.CONNECTING_TO_DEVICE -> {
                    setStatus(R.string.looking_for_device)
                    showStatus()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_content_container).isRefreshing = true
                }
                SleepDataRefreshStage.FETCHING_DATA -> {
                    setStatus(R.string.sync_in_progress)
                    showStatus()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_content_container).isRefreshing = true
                }
                SleepDataRefreshStage.IDLE -> {
                    hideStatus(it.lastRefreshError != null)
                }
                else -> {
                }
            }
        })

        // When new sleep data written to database, update current view
        viewModel.sleepDataDBUpdateStatus.observe(viewLifecycleOwner, Observer<Boolean> {
            // Only a true value triggers a reload; false leaves the current list in place.
            if (it) {
                viewModel.getSleepReports()
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // Each get starts a load, so the LiveData is taken once.
        val sleepReportsLive = viewModel.getSleepReportsLive()
        // Removing this fragment's earlier observers first keeps repeated onStart calls from
        // stacking several observers on the same LiveData, each redrawing the list.
        sleepReportsLive.removeObservers(this)
        sleepReportsLive.observe(this, Observer<List<SleepReport>> {
            // A null list is skipped; an empty one shows the empty state, and any other size shows
            // the list.
            it?.let {
                if (it.isEmpty()) {
                    showTrackEmpty()
                } else {
                    showTrackList(it)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code matches the one passed to navigateForResult in moveToNightSummary.
        if (requestCode == ViewNavigator.NIGHT_SCREEN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // -1L is what getLongExtra returns when the result carries no report id.
            val reportId = data!!.getLongExtra(ViewNavigator.BUNDLE_REPORT_ID, -1L)
            // The row leaves the adapter at once, before the view model deletes the report; if no
            // list was ever shown, the adapter is null and only the delete runs.
            sleepDataAdapter?.removeReport(reportId)
            viewModel.deleteSleepReport(reportId)
        }
    }

    private fun checkPermissions() {
        // Copying the activity property into a local lets the null check smart-cast it for the
        // whole block.
        val activity = activity
        if (activity != null) {
            if (!activity.packageManager?.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)!!) {
                // don't call if device doesn't support BLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.srl_content_container).isRefreshing = false
                // On such devices no permission request or refresh follows.
                return
            }
            // Only a granted location permission leads to connectToDevice; a denial just stops the
            // spinner, and a rationale request goes straight on to the system prompt.
            PermissionUtil.checkLocationPermission(activity, object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    connectToDevice()
                }

                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                    token?.continuePermissionRequest()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_content_container).isRefreshing = false
                }
            })
        }
    }

    private fun connectToDevice() {
        // The status shows before the refresh call, so the looking-for-device text appears even
        // before the view model emits its first stage.
        showStatus()
        setStatus(R.string.looking_for_device)
        viewModel.refreshSleepData()
    }

    private fun hideStatus(failed: Boolean) {
        // The text and the spinner change at once, but the labels swap only after 500 ms, leaving
        // the result text readable for a moment.
        if (failed) {
            setStatus(R.string.sync_failed)
        } else {
            setStatus(R.string.complete)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_content_container).isRefreshing = false

        delayTimer.cancel()
        delayTimer = Timer()
        // The Timer runs its task on its own thread, so the fades are posted through runOnUiThread
        // and are skipped when the fragment has no activity.
        delayTimer.schedule(500) {
            activity?.runOnUiThread {
                viewVisibleAnimator(requireView().findViewById(R.id.tv_connect))
                viewInvisibleAnimator(requireView().findViewById(R.id.tv_sync_status_empty))
                viewInvisibleAnimator(requireView().findViewById(R.id.tv_sync_status_track))
            }
        }
    }

    private fun showStatus() {
        // Cancelling the pending hide stops an earlier completion fade from hiding a new sync's
        // status, for example a swipe 300 ms after IDLE.
        delayTimer.cancel()
        delayTimer = Timer()
        viewInvisibleAnimator(requireView().findViewById(R.id.tv_connect))
        viewVisibleAnimator(requireView().findViewById(R.id.tv_sync_status_empty))
        viewVisibleAnimator(requireView().findViewById(R.id.tv_sync_status_track))
    }

    private fun showTrackEmpty() {
        requireView().findViewById<View>(R.id.track_empty).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.track_sleep).visibility = View.GONE

        // Both showTrackEmpty calls observe the same way, so removing this fragment's earlier
        // observers keeps repeated empty lists from adding duplicate chart updates.
        val dummySleepReportLive = viewModel.getDummySleepReportLive()
        dummySleepReportLive.removeObservers(this)
        dummySleepReportLive.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<SleepReportChart>(R.id.sleep_chart).updateSleepReport(it, true)
            }
        })
    }

    private fun showTrackList(sleepPeriods: List<SleepReport>) {
        requireView().findViewById<View>(R.id.track_empty).visibility = View.GONE
        requireView().findViewById<View>(R.id.track_sleep).visibility = View.VISIBLE

        // The adapter and layout manager are set up once per view, and later lists go through
        // refreshList.
        if (requireView().findViewById<RecyclerView>(R.id.rv_sleep_data).adapter == null) {
            // toMutableList hands the adapter its own copy, so later removeReport edits do not
            // touch the list the LiveData delivered.
            sleepDataAdapter = SleepDataAdapter(sleepPeriods.toMutableList())
            requireView().findViewById<RecyclerView>(R.id.rv_sleep_data).adapter = sleepDataAdapter
            requireView().findViewById<RecyclerView>(R.id.rv_sleep_data).layoutManager = LinearLayoutManager(activity)
            sleepDataAdapter?.setOnItemClickListener(object : SleepDataAdapter.OnItemClickListener {
                override fun onClick(sleepReport: SleepReport) {
                    // The clicked report's id becomes the bundle for the summary screen.
                    moveToNightSummary(sleepReport.id)
                }
            })
        } else {
            sleepDataAdapter?.refreshList(sleepPeriods)
        }
    }

    private fun moveToNightSummary(reportId: Long) {
        // The result comes back through onActivityResult with this request code.
        navigator.navigateForResult(this, NightSummaryActivity::class.java, viewModel.getSleepDataIdBundle(reportId), ViewNavigator.NIGHT_SCREEN_REQUEST_CODE)
    }

    private fun setStatus(@StringRes stringResId: Int) {
        // Both labels receive the same text, so whichever one is on screen shows the current
        // stage.
        requireView().findViewById<TextView>(R.id.tv_sync_status_empty).text = getString(stringResId)
        requireView().findViewById<TextView>(R.id.tv_sync_status_track).text = getString(stringResId)
    }

    /**
     * The view fades to alpha 0 over 100 ms and only then becomes INVISIBLE, which keeps its
     * layout space; a null view does nothing.
     */
    internal fun viewInvisibleAnimator(view: View?) {
        view?.animate()?.alpha(0f)?.setDuration(100)?.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * The alpha animates from its current value to 1 over 100 ms, and visibility is set to VISIBLE
     * only when the animation ends.
     */
    internal fun viewVisibleAnimator(view: View?) {
        view?.animate()?.alpha(1f)?.setDuration(100)?.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.VISIBLE
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Every pause calls disconnect, so a sync runs again only through a new tap or swipe.
        viewModel.disconnect()
    }

    override fun onDestroyView() {
        // A pending fade would otherwise reach for the view that is gone.
        delayTimer.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Timer.cancel can be called more than once, so this cancel after onDestroyView has no
        // further effect.
        delayTimer.cancel()
    }
}
