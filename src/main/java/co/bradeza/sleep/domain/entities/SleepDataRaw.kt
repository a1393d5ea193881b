/*
 * Wraps a list of raw sleep entries read as one batch.
 */
package co.bradeza.sleep.domain.entities

class SleepDataRaw(
    val entries: List<SleepDataRawEntry>
)
