/*
 * Stores one night's sleep data as a Room entity and derives summary figures from its ordered list
 * of periods: when sleep started and ended, totals per period type, time to fall asleep and to
 * wake, and a count of wakings. AWAKE periods at the very start or end of the list count as
 * falling asleep or waking up, not as wakings. adjust shifts the sleep start and end by minute
 * offsets on a copy, trimming the copy's period list. It does not call canAdjust itself.
 */
package co.bradeza.sleep.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import java.util.concurrent.TimeUnit

@Entity(tableName = "sleep_data")
data class SleepReport(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var startTimestamp: Long,
    val record: List<SleepRecord>,
    var periods: MutableList<SleepPeriod>,
) {

    fun getAsleepBy(): Date {
        // find first light or deep sleep period and return start date or start date of report
        return periods.firstOrNull {
            it.type == SleepPeriod.SleepPeriodType.DEEP_SLEEP || it.type == SleepPeriod.SleepPeriodType.LIGHT_SLEEP
        }?.startDate ?: Date(startTimestamp);
    }

    fun getAwakeAt(): Date {
        // find last light or deep sleep period and return end date or start date of report
        return periods.lastOrNull {
            it.type == SleepPeriod.SleepPeriodType.DEEP_SLEEP || it.type == SleepPeriod.SleepPeriodType.LIGHT_SLEEP
        }?.endDate ?: Date(startTimestamp)
    }

    fun getDurationForSleepPeriodType(type: SleepPeriod.SleepPeriodType): Int {
        val res = this.periods.withIndex().filter { it.value.type == type }.sumOf {
            // AWAKE periods at the first or last index add 0, since getTimeToFallAsleep and
            // getTimeToWakeUp report those instead.
            if (type == SleepPeriod.SleepPeriodType.AWAKE && (it.index == 0 || it.index == this.periods.size -1)) return@sumOf 0
            // Each matching period except the one at index 0 adds one to its duration; LIGHT_SLEEP
            // periods at index 0 (duration 10) and index 2 (duration 20) give 10 + 21 = 31.
            it.value.duration + (if (it.index == 0) 0 else 1);
        }
        return res;
    }

    fun getTimeToFallAsleep(): Int {
        // Only a leading AWAKE period counts, and an empty list gives 0.
        return if (this.periods.isNotEmpty() && this.periods.first().type == SleepPeriod.SleepPeriodType.AWAKE)
            this.periods.first().duration
        else
            0
    }

    fun getTimeToWakeUp(): Int {
        return if(this.periods.isNotEmpty() && this.periods.last().type == SleepPeriod.SleepPeriodType.AWAKE)
            this.periods.last().duration
        else
            0
    }

    /**
     * Only LIGHT_SLEEP and DEEP_SLEEP count, and each includes the per-period extra one from
     * getDurationForSleepPeriodType.
     */
    fun getDuration(): Int {
        return this.getDurationForSleepPeriodType(SleepPeriod.SleepPeriodType.LIGHT_SLEEP) +
                this.getDurationForSleepPeriodType(SleepPeriod.SleepPeriodType.DEEP_SLEEP)
    }

    fun getSleepScore(): Int {
        return 0
    }

    fun isValidForDisplaying(): Boolean {
        // A report whose light plus deep total is 90 or less is not shown.
        return this.getDuration() > 90;
    }

    fun getWakings(): Int {
        // Counts AWAKE periods strictly inside the list; AWAKE, LIGHT, AWAKE, DEEP, AWAKE gives 1.
        return this.periods.withIndex().filter { it.value.type == SleepPeriod.SleepPeriodType.AWAKE }.sumOf {
            (if (it.index > 0 && it.index < this.periods.size - 1) 1 else 0).toInt()
        }
    }

    fun adjust(asleepBy: Long, awakeAt: Long): SleepReport {
        val clone = this.cloneReport();
        // Offsets are minutes relative to the current bounds; asleepBy = -15 moves sleep onset 15
        // minutes earlier.
        val adjustedAsleepBy = this.getAsleepBy().time + TimeUnit.MINUTES.toMillis(asleepBy);
        val adjustedAwakeAt = this.getAwakeAt().time + TimeUnit.MINUTES.toMillis(awakeAt);
        clone.adjustAwakeAt(adjustedAwakeAt);
        clone.adjustAsleepBy(adjustedAsleepBy);
        return clone;
    }

    fun canAdjust(asleepBy: Long, awakeAt: Long): Boolean {
        val adjustedAwakeAt = this.getAwakeAt().time + TimeUnit.MINUTES.toMillis(awakeAt);
        val adjustedAsleepBy = this.getAsleepBy().time + TimeUnit.MINUTES.toMillis(asleepBy);
        // The new onset must also fall strictly before the new wake time.
        return this.canAdjustAsleepBy(adjustedAsleepBy) && this.canAdjustAwakeAt(adjustedAwakeAt) && adjustedAsleepBy < adjustedAwakeAt;
    }

    /**
     * could adjust asleepBy if at least one sleep period exists, that is not ended before new value
     */
    private fun canAdjustAsleepBy(adjustedAsleepBy: Long): Boolean {
        return this.periods.any { it.isSleep() && it.endDate.time - adjustedAsleepBy > 0 };
    }
    /**
     * True when some sleep period starts before the new wake time, mirroring canAdjustAsleepBy.
     */
    private fun canAdjustAwakeAt(adjustedAwakeAt: Long): Boolean {
        return this.periods.any { it.isSleep() && adjustedAwakeAt - it.startDate.time > 0 };
    }

    private fun cloneReport(): SleepReport {
        // Periods are rebuilt as new objects so the adjust steps do not change this report's list,
        // but the record list is the same reference as the original's.
        return SleepReport(
            this.id,
            this.startTimestamp,
            this.record,
            this.periods.map { SleepPeriod(it.type, it.startDate, it.endDate) }.toMutableList(),
        )
    }

    private fun adjustAsleepBy(adjustedAsleepBy: Long) {
        // Finds the first sleep period still ending after the new onset, then sets its start to
        // the onset, which may be earlier or later than before.
        var firstSleepPeriodIndex = this.periods.indexOfFirst {
            it.isSleep() && it.endDate.time - adjustedAsleepBy > 0
        };
        if(firstSleepPeriodIndex == -1) {
            return;
        }

        this.periods[firstSleepPeriodIndex] = SleepPeriod(this.periods[firstSleepPeriodIndex].type, Date(adjustedAsleepBy), this.periods[firstSleepPeriodIndex].endDate);
        // A preceding non-sleep period that starts before the onset is cut to end at the onset and
        // kept, so the index moves back to keep it.
        if(firstSleepPeriodIndex > 0 && !this.periods[firstSleepPeriodIndex - 1].isSleep() && this.periods[firstSleepPeriodIndex - 1].startDate.time - adjustedAsleepBy < 0) {
            this.periods[firstSleepPeriodIndex - 1] = SleepPeriod(this.periods[firstSleepPeriodIndex - 1].type, this.periods[firstSleepPeriodIndex - 1].startDate, Date(adjustedAsleepBy));
            firstSleepPeriodIndex -= 1;
        }
        // Drops every period before the kept index.
        while(firstSleepPeriodIndex > 0) {
            this.periods.removeAt(0);
            firstSleepPeriodIndex -= 1;
        }
        // Keeps the getAsleepBy fallback in line with the trimmed list.
        this.startTimestamp = this.periods.first().startDate.time;
    }
    private fun adjustAwakeAt(adjustedAwakeAt: Long) {
        // Finds the last sleep period starting before the new wake time and sets its end to that
        // time.
        var lastSleepPeriodIndex = this.periods.indexOfLast {
            it.isSleep() && adjustedAwakeAt - it.startDate.time > 0
        };
        if(lastSleepPeriodIndex == -1) {
            return;
        }
        this.periods[lastSleepPeriodIndex] = SleepPeriod(this.periods[lastSleepPeriodIndex].type, this.periods[lastSleepPeriodIndex].startDate, Date(adjustedAwakeAt));
        // A following non-sleep period that ends after the wake time is made to start at it and is
        // kept.
        if(lastSleepPeriodIndex < this.periods.size - 1 && !this.periods[lastSleepPeriodIndex + 1].isSleep() && this.periods[lastSleepPeriodIndex + 1].endDate.time - adjustedAwakeAt > 0) {
            this.periods[lastSleepPeriodIndex + 1] = SleepPeriod(this.periods[lastSleepPeriodIndex + 1].type, Date(adjustedAwakeAt), this.periods[lastSleepPeriodIndex + 1].endDate);
            lastSleepPeriodIndex += 1;
        }
        // Drops every period after the kept index.
        while(lastSleepPeriodIndex < this.periods.size - 1) {
            this.periods.removeAt(this.periods.size - 1);
        }
    }
}
