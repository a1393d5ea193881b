/*
 * Shows one night's sleep report and lets the user shift its fall-asleep and wake-up times, save
 * them, or ask for the night to be deleted. The record id from the launching intent goes to the
 * view model, whose live report then redraws the chart and both time labels. The adjust buttons
 * only call the view model, so the screen updates through that same observer. Saving and deleting
 * both leave the screen; deleting hands the id back to the caller through the navigator.
 */
package co.bradeza.sleep.presentation.activities

import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import co.bradeza.sleep.R
import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.viewModels.NightSummaryActivityViewModel
import co.bradeza.sleep.presentation.widgets.SleepReportChart

import dagger.android.support.DaggerAppCompatActivity

import kotlinx.android.synthetic.main.activity_night_summary.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class NightSummaryActivity : DaggerAppCompatActivity() {

    @Inject lateinit var navigator: ViewNavigator
    @Inject lateinit var viewModel: NightSummaryActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_night_summary)

        // The load starts before the observer is attached, but LiveData still delivers the latest
        // report once the observer below becomes active.
        viewModel.getSleepReport(id)
        initChart()
        initButtons()
    }

    private fun initChart() {
        viewModel.getSleepReportLive().observe(this, Observer { sleepReport ->
            sleepReport?.let {
                findViewById<SleepReportChart>(R.id.sleep_chart).updateSleepReport(sleepReport, false)
                tv_sleep_start.text = formatTime(sleepReport.getAsleepBy())
                tv_sleep_end.text = formatTime(sleepReport.getAwakeAt())
            }
        })
    }

    private fun initButtons() {
        btn_asleep_plus.setOnClickListener { viewModel.plusAsleep()}
        btn_asleep_minus.setOnClickListener { viewModel.minusAsleep() }
        btn_awake_plus.setOnClickListener { viewModel.plusAwake() }
        btn_awake_minus.setOnClickListener { viewModel.minusAwake() }
        btn_save.setOnClickListener {
            // Save is requested and the screen is left right away, without waiting for the view
            // model to finish.
            viewModel.saveUpdatedSleepPeriod()
            onBackPressed()
        }
        btn_delete_night.setOnClickListener { showDeleteNightAlert() }
        ivClose.setOnClickListener { onBackPressed() }
    }

    private fun showDeleteNightAlert() {
        // Only the button labelled delete acts; the one labelled cancel has an empty handler and
        // just dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete_night))
            .setMessage(getString(R.string.delete_night_alert_message))
            .setPositiveButton(getString(R.string.cancel)) { _, _ -> }
            .setNegativeButton(getString(R.string.delete)) { _, _ -> navigator.returnResult(this, ViewNavigator.BUNDLE_REPORT_ID, id) }
            .show()
    }

    /**
     * Read again on every access. Throws when the intent or its extras are null; a missing key
     * instead yields getLong's default of 0.
     */
    private val id: Long
        get() = intent?.extras?.getLong(ViewNavigator.BUNDLE_SLEEP_RECORD_ID) ?: throw NullPointerException()

    /**
     * Formats with the device locale and lowercases, so 22:05 becomes "10:05pm" in an English
     * locale; a null date shows "-".
     */
    private fun formatTime(date: Date?): String {
            val sdf = SimpleDateFormat("h:mma", Locale.getDefault())
            return if (date != null) {
                sdf.format(date).toLowerCase()
            } else {
                "-"
            }
        }

}
