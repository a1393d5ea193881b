/*
 * Unit tests of sleep reports. They cover the mapper turning the sample night's records into a
 * report, the mapper stamping device counts with times, and a report's durations, wakings, time
 * shifts and adjustment limits. Most reports are built by hand from typed periods laid end to end
 * from a fixed epoch millisecond. Each expected date is then a minute offset through minutes().
 */
package co.bradeza.sleep.data

import co.bradeza.sleep.data.commons.TestSleepDataGenerator
import co.bradeza.sleep.data.entities.SleepPeriod
import co.bradeza.sleep.data.entities.SleepPeriod.SleepPeriodType.AWAKE
import co.bradeza.sleep.data.entities.SleepPeriod.SleepPeriodType.DEEP_SLEEP
import co.bradeza.sleep.data.entities.SleepPeriod.SleepPeriodType.LIGHT_SLEEP
import co.bradeza.sleep.data.entities.SleepReport
import co.bradeza.sleep.data.mapper.SleepDataMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date
import java.util.concurrent.TimeUnit

class SleepReportTest {

    private val start = 1_600_000_000_000L

    /**
     * A minute offset from start in epoch milliseconds. A negative m gives a time before start,
     * which the adjust test needs.
     */
    private fun minutes(m: Int) = start + TimeUnit.MINUTES.toMillis(m.toLong())

    /** Periods of the given types and lengths in minutes, one after another from start. */
    private fun report(vararg periods: Pair<SleepPeriod.SleepPeriodType, Int>): SleepReport {
        // at carries the running offset, so each period starts where the previous one ended. For
        // example, (AWAKE, 5) then (LIGHT_SLEEP, 30) give minutes 0–5 and 5–35.
        var at = 0
        val list = periods.map { (type, length) ->
            SleepPeriod(type, Date(minutes(at)), Date(minutes(at + length))).also { at += length }
        }
        return SleepReport(1, start, emptyList(), list.toMutableList())
    }

    @Test
    fun mapperTurnsTheSampleNightIntoAReport() {
        val records = TestSleepDataGenerator.sampleReport()
        // parseSleepData takes its start in seconds, so the first record's millisecond date is
        // divided by 1000.
        val report = SleepDataMapper().parseSleepData(records.first().date / 1000, records)

        assertTrue(report.periods.isNotEmpty())
        // Periods must neither touch nor overlap: each one ends strictly before the next begins.
        report.periods.zipWithNext().forEach { (a, b) -> assertTrue(a.endDate.before(b.startDate)) }
        assertTrue(report.periods.first().startDate.time >= records.first().date)
        assertEquals(report.periods.first { it.isSleep() }.startDate, report.getAsleepBy())
        assertEquals(report.periods.last { it.isSleep() }.endDate, report.getAwakeAt())
        assertTrue(report.getDuration() > 90)
        assertTrue(report.isValidForDisplaying())
    }

    @Test
    fun mapperStampsOneRecordAMinuteFromSeconds() {
        // A start of 1000 seconds becomes 1,000,000 ms. Each following count is stamped 60,000 ms
        // after the one before it, in input order.
        val records = SleepDataMapper().parseDeviceSleepData(1000, intArrayOf(3, 0, 7))
        assertEquals(listOf(1_000_000L, 1_060_000L, 1_120_000L), records.map { it.date })
        assertEquals(listOf(3, 0, 7), records.map { it.activityCount })
    }

    @Test
    fun durationsWakingsAndTimeToFallAsleep() {
        val report = report(AWAKE to 5, LIGHT_SLEEP to 30, AWAKE to 10, DEEP_SLEEP to 40, AWAKE to 8)

        // Each sleep period counts one minute more than its length: 30 minutes of light sleep give
        // 31. The duration of 72 is light 31 plus deep 41; awake time is left out.
        assertEquals(31, report.getDurationForSleepPeriodType(LIGHT_SLEEP))
        assertEquals(41, report.getDurationForSleepPeriodType(DEEP_SLEEP))
        assertEquals(11, report.getDurationForSleepPeriodType(AWAKE))
        assertEquals(72, report.getDuration())
        // Time to fall asleep and time to wake up are the lengths of the leading and trailing
        // awake periods, with no extra minute added.
        assertEquals(5, report.getTimeToFallAsleep())
        assertEquals(8, report.getTimeToWakeUp())
        // Only the awake period between two sleep periods counts as a waking.
        assertEquals(1, report.getWakings())
        assertFalse(report.isValidForDisplaying())
        assertEquals(Date(minutes(5)), report.getAsleepBy())
        // Awake-at is the end of the last sleep period: 5 + 30 + 10 + 40 = 85.
        assertEquals(Date(minutes(85)), report.getAwakeAt())
    }

    @Test
    fun adjustMovesAsleepAndAwakeTimesAndTrimsTheAwakeEnds() {
        val report = report(AWAKE to 20, LIGHT_SLEEP to 60, DEEP_SLEEP to 60, AWAKE to 20)

        // Asleep moves 10 minutes later (20 → 30) and awake 10 minutes earlier (140 → 130). The
        // outer bounds stay at 0 and 160, so the awake ends grow.
        val later = report.adjust(10, -10)
        assertEquals(Date(minutes(30)), later.getAsleepBy())
        assertEquals(Date(minutes(130)), later.getAwakeAt())
        assertEquals(Date(minutes(0)), later.periods.first().startDate)
        assertEquals(Date(minutes(160)), later.periods.last().endDate)
        // the original is left as it was
        assertEquals(Date(minutes(20)), report.getAsleepBy())

        // Shifting the other way shrinks the awake ends but keeps all four periods.
        val earlier = report.adjust(-10, 10)
        assertEquals(Date(minutes(10)), earlier.getAsleepBy())
        assertEquals(Date(minutes(150)), earlier.getAwakeAt())
        assertEquals(listOf(AWAKE, LIGHT_SLEEP, DEEP_SLEEP, AWAKE), earlier.periods.map { it.type })

        // past the whole leading awake period it is dropped
        val beforeStart = report.adjust(-30, 0)
        assertEquals(LIGHT_SLEEP, beforeStart.periods.first().type)
        // A shift of 30 minutes removes the whole 20-minute leading awake period. The report then
        // starts at the new asleep time, minute 20 − 30 = −10.
        assertEquals(minutes(-10), beforeStart.startTimestamp)
    }

    @Test
    fun canAdjustOnlyWhileAsleepStaysBeforeAwake() {
        // Asleep is at minute 20 and awake at minute 80.
        val report = report(AWAKE to 20, LIGHT_SLEEP to 60, AWAKE to 20)

        assertTrue(report.canAdjust(10, -10))
        assertTrue(report.canAdjust(50, 0))
        // 20 + 60 = 80 reaches the awake time, so the shift is refused. At +50, the new time of 70
        // still comes first.
        assertFalse(report.canAdjust(60, 0))
        // Both ends meet at minute 50, which is refused.
        assertFalse(report.canAdjust(30, -30))
        // A report with no sleep period can't be adjusted, even by zero.
        assertFalse(report(AWAKE to 30).canAdjust(0, 0))
    }
}
