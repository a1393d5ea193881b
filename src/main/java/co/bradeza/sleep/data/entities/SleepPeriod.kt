/*
 * Models one stretch of a night as light sleep, deep sleep or awake between two mutable dates.
 */
package co.bradeza.sleep.data.entities

import java.util.Date
import java.util.concurrent.TimeUnit

class SleepPeriod(
    val type: SleepPeriodType, var startDate: Date,
    var endDate: Date
) {

    /**
     * Recomputed on each read from the current dates; toMinutes truncates, so 90,000 ms gives 1.
     */
    val duration: Int
        get() = TimeUnit.MILLISECONDS.toMinutes(
            endDate.time
                    - startDate.time
        ).toInt()

    fun isSleep(): Boolean =
        type == SleepPeriodType.LIGHT_SLEEP || type == SleepPeriodType.DEEP_SLEEP

    enum class SleepPeriodType {
        LIGHT_SLEEP, DEEP_SLEEP, AWAKE
    }
}
