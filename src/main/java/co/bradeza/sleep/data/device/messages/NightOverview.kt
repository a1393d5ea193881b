/*
 * Timestamp and count that MessageParser.nightOverview reads from a comma-separated payload.
 */
package co.bradeza.sleep.data.device.messages

data class NightOverview(val timestamp: Long, val count: Int)
