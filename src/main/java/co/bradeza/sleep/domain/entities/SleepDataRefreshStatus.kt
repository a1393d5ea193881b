/*
 * Pairs the refresh stage with the last error; any stage other than IDLE counts as refreshing.
 */
package co.bradeza.sleep.domain.entities

data class SleepDataRefreshStatus(
    val stage: SleepDataRefreshStage,
    val lastRefreshError: Throwable? = null
) {
    fun isRefreshing(): Boolean = stage != SleepDataRefreshStage.IDLE
}
