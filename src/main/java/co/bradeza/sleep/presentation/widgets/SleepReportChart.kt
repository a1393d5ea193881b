/*
 * Draws a horizontal sleep timeline on top of an inflated layout, and fills its text fields with a
 * title, a time range and per-stage durations taken from a SleepReport. updateSleepReport sets the
 * texts and stores the report. The layout listeners on the guideline view then call drawChart,
 * which turns the report's periods into three lists of rectangles scaled to the guideline's width.
 * dispatchDraw paints those lists after the child views, so the bars sit above the layout. The
 * rectangle lists and the stored report are the state shared between these steps, and nothing is
 * painted until a report has been stored and a layout pass has run.
 */
package co.bradeza.sleep.presentation.widgets

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import co.bradeza.sleep.R
import co.bradeza.sleep.data.entities.SleepPeriod
import co.bradeza.sleep.data.entities.SleepReport
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class SleepReportChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Bar heights in pixels; dispatchDraw also uses them as corner radii for the bars of the
     * matching kind.
     */
    private val sleepLineHeight = 35.dp
    private val awakeLineHeight = 6.dp
    private val awakePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Filled by drawChart and painted by dispatchDraw; drawChart resets each list first, so
     * repeated layout passes replace the bars rather than adding to them.
     */
    private var awakeRects = listOf<Rect>()
    private val lightSleepPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lightSleepRects = listOf<Rect>()
    private val deepSleepPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var deepSleepRects = listOf<Rect>()

    /**
     * Set by updateSleepReport; while it is null, both layout listeners skip drawing.
     */
    private var sleepReport: SleepReport? = null

    init {
        ConstraintLayout.inflate(context, R.layout.view_sleep_data_chart, this)
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null)


        awakePaint.color = ContextCompat.getColor(context, R.color.colorAwake)
        awakePaint.style = Paint.Style.FILL

        lightSleepPaint.color = ContextCompat.getColor(context, R.color.colorSleep)
        lightSleepPaint.style = Paint.Style.FILL

        deepSleepPaint.color = ContextCompat.getColor(context, R.color.colorDeepSleep)
        deepSleepPaint.style = Paint.Style.FILL


        // Recomputes the bars whenever the guideline's bounds change, using the left and top
        // passed to the callback.
        findViewById<View>(R.id.guideline).addOnLayoutChangeListener { view, left, top, _, _, _, _, _, _ ->
            sleepReport?.let { drawChart(left.toFloat(), top.toFloat(), view.width.toFloat(), it) }
        }

        // Also recomputes after every global layout pass, reading the guideline's current
        // position, so a report stored after the guideline has already settled still gets drawn.
        findViewById<View>(R.id.guideline).viewTreeObserver.addOnGlobalLayoutListener {
            sleepReport?.let {
                drawChart(
                    findViewById<View>(R.id.guideline).left.toFloat(),
                    findViewById<View>(R.id.guideline).top.toFloat(),
                    findViewById<View>(R.id.guideline).width.toFloat(),
                    it
                )
            }
        }
    }

    /**
     * The title comes from the end date of the last period, so an empty period list throws from
     * last() unless isSample is set. The report is stored last, after all texts are filled.
     */
    fun updateSleepReport(sleepReport: SleepReport, isSample: Boolean) {
        findViewById<TextView>(R.id.tv_title).text =
            if (isSample) context.getString(R.string.sleep_chart_sample) else getTitle(sleepReport.periods.last().endDate.time)
        findViewById<TextView>(R.id.tv_period_dates).text =
            formatReportInterval(sleepReport.getAsleepBy(), sleepReport.getAwakeAt())
        // The headline total is deep plus light sleep; awake time is only shown on its own.
        setDurations(
            sleepReport.getDurationForSleepPeriodType(SleepPeriod.SleepPeriodType.DEEP_SLEEP),
            sleepReport.getDurationForSleepPeriodType(SleepPeriod.SleepPeriodType.LIGHT_SLEEP),
            sleepReport.getDurationForSleepPeriodType(SleepPeriod.SleepPeriodType.AWAKE)
        )
        this.sleepReport = sleepReport
    }

    /**
     * Children draw first, then the bars, in this order: awake bars, light-sleep bars, then a clip
     * to the union of the light-sleep shapes. Deep-sleep bars drawn after the clip show only
     * inside those shapes, so where they reach the end of a light-sleep run they take its rounded
     * outline.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        awakeRects.forEach { canvas?.drawRoundRect(RectF(it), awakeLineHeight, awakeLineHeight, awakePaint) }
        lightSleepRects.forEach { canvas?.drawRoundRect(RectF(it), sleepLineHeight, sleepLineHeight, lightSleepPaint) }
        val clip = Path().apply {
            lightSleepRects.forEach {
                addRoundRect(RectF(it), sleepLineHeight, sleepLineHeight, Path.Direction.CW)
            }
        }
        canvas?.clipPath(clip)
        deepSleepRects.forEach { canvas?.drawRoundRect(RectF(it), sleepLineHeight, sleepLineHeight, deepSleepPaint) }
    }

    /**
     * Walks the periods left to right and gives each one a width proportional to its share of the
     * span from the first start to the last end; e.g. a 60-minute period in a 480-minute night on
     * a 960 px guideline gets 120 px. Runs of periods for which isSleep() is true merge into one
     * light-sleep rectangle. Deep-sleep periods also get their own rectangle over it, and awake
     * periods get a thin bar at the top.
     */
    private fun drawChart(startLeft: Float, top: Float, fullWidth: Float, sleepReport: SleepReport) {
        val startDate = sleepReport.periods.first().startDate
        val endDate = sleepReport.periods.last().endDate
        // Whole minutes, truncated; if the span is under one minute this is 0, and the float
        // division below gives infinite or NaN widths.
        val totalDuration = TimeUnit.MILLISECONDS.toMinutes(endDate.time - startDate.time)
        var left = startLeft

        awakeRects = listOf()
        lightSleepRects = listOf()
        deepSleepRects = listOf()

        // Left edge of the current run of sleep periods, or null while outside such a run.
        var lastSleepLeft: Float? = null
        sleepReport.periods.forEach { period ->
            val segmentWidth = (period.duration.toFloat() / totalDuration.toFloat()) * fullWidth

            if (period.isSleep() && lastSleepLeft == null) {
                lastSleepLeft = left
            } else if (!period.isSleep() && lastSleepLeft != null) {
                // A non-sleep period closes the run: the rectangle spans from the run's start to
                // this period's left edge, inset 10dp from the top so it sits below the 6dp awake
                // bars.
                lightSleepRects += Rect(lastSleepLeft!!.toInt(),
                    top.toInt() + 10.dp.toInt(),
                    left.toInt(),
                    (top + sleepLineHeight).toInt()
                )
                lastSleepLeft = null
            }

            when (period.type) {
                SleepPeriod.SleepPeriodType.AWAKE -> {
                    awakeRects += Rect(left.toInt(), top.toInt(), (left + segmentWidth).toInt(), (top + awakeLineHeight).toInt())
                }
                SleepPeriod.SleepPeriodType.LIGHT_SLEEP -> Unit // NO-OP, handled above
                SleepPeriod.SleepPeriodType.DEEP_SLEEP -> {
                    deepSleepRects += Rect(left.toInt(), top.toInt() + 10.dp.toInt(), (left + segmentWidth).toInt(), (top + sleepLineHeight).toInt())
                }
                else -> Unit // NO-OP
            }
            // Positions accumulate as floats and are truncated to ints only per rectangle, so
            // rounding does not build up across segments.
            left += segmentWidth
        }
        // Closes a sleep run that lasts through the final period.
        if (lastSleepLeft != null) {
            lightSleepRects += Rect(lastSleepLeft!!.toInt(),
                top.toInt() + 10.dp.toInt(),
                left.toInt(),
                (top + sleepLineHeight).toInt()
            )
        }

        // Hides the loading indicator now that bars exist; invalidate schedules dispatchDraw to
        // paint them.
        findViewById<ContentLoadingProgressBar>(R.id.clpb_progress).hide()
        invalidate()
    }

    private fun setDurations(deepSleepDuration: Int, lightSleepDuration: Int, awakeDuration: Int) {
        findViewById<TextView>(R.id.tv_duration).text = formatFullDuration(deepSleepDuration + lightSleepDuration)
        findViewById<TextView>(R.id.tv_deep_amount).text = formatSingleDuration(deepSleepDuration)
        findViewById<TextView>(R.id.tv_sleep_amount).text = formatSingleDuration(lightSleepDuration)
        findViewById<TextView>(R.id.tv_awake_amount).text = formatSingleDuration(awakeDuration)
    }

    private fun formatTime(date: Date?): String {
        // Output is lower-cased, so "10:45PM" becomes "10:45pm"; a null date prints as "-".
        val format = SimpleDateFormat("h:mma", Locale.getDefault())
        return date?.let { format.format(it).toLowerCase() } ?: "-"
    }

    private fun formatReportInterval(startDate: Date?, endDate: Date?): String {
        return "${formatTime(startDate)} - ${formatTime(endDate)}"
    }

    private fun formatSingleDuration(minutes: Int): String {
        // Minutes become hours and zero-padded minutes, e.g. 135 gives "2:15".
        return "${minutes/60}:${(minutes%60).toString().padStart(2, '0')}"
    }

    /**
     * For 425 minutes this builds "7h 05m" and shows the unit letters at half size in the
     * secondary text color. indexOf finds the unit letters because the rest of the string is only
     * digits and spaces.
     */
    private fun formatFullDuration(fullDuration: Int): Spannable {
        val durationMillis = TimeUnit.MINUTES.toMillis(fullDuration.toLong())
        val hours = durationMillis / (60 * 60 * 1000)
        val minutes = (durationMillis / (60 * 1000) % 60).toInt()

        return SpannableStringBuilder("${hours}h ${minutes.toString().padStart(2, '0')}m").apply {
            setSpan(
                RelativeSizeSpan(0.5f),
                indexOf("h"),
                indexOf("h") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                RelativeSizeSpan(0.5f),
                indexOf("m"),
                indexOf("m") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextSecondary)),
                indexOf("h"),
                indexOf("h") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextSecondary)),
                indexOf("m"),
                indexOf("m") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun getTitle(timestamp: Long): String {
        return when {
            DateUtils.isToday(timestamp) -> context.getString(R.string.today)
            // A timestamp from yesterday falls within today once one day is added to it.
            DateUtils.isToday(timestamp + TimeUnit.DAYS.toMillis(1)) -> context.getString(R.string.yesterday)
            else -> SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(Date(timestamp))
        }
    }

    /**
     * Converts dp to pixels with the system display density; adding 0.5 rounds to the nearest
     * pixel, but the result stays a Float.
     */
    private fun getDp(dp: Int) = (dp * Resources.getSystem().displayMetrics.density + 0.5f)

    private val Int.dp
        @JvmName("toDp") get() = getDp(this)

    private inline fun <T> Iterable<T>.updated(index: Int, elem: T) = mapIndexed { i, existing -> if (i == index) elem else existing }

}
