package co.bradeza.sleep.data.entities

import java.util.Date

/**
 * date holds epoch milliseconds, the form Date(long) expects.
 */
data class SleepRecord(

    var date: Long,

    var activityCount: Int
) {
    // The timestamp as a Date; differs from the Long getter only by return type on the JVM
    fun getDate(): Date = Date(date)
}
