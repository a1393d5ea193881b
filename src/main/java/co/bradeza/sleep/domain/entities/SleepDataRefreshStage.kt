/*
 * Stages of a sleep-data refresh; only IDLE means no refresh is running.
 */
package co.bradeza.sleep.domain.entities

enum class SleepDataRefreshStage {
    IDLE,
    CONNECTING_TO_DEVICE,
    FETCHING_DATA
}
