/*
 * One raw sample: original and current timestamps plus an array of counts.
 */
package co.bradeza.sleep.domain.entities

class SleepDataRawEntry(
    val originalTimestamp: Long,
    val timestamp: Long,
    val counts: IntArray
)
