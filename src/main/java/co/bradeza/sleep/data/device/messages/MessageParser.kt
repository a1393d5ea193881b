package co.bradeza.sleep.data.device.messages

import co.bradeza.sleep.domain.entities.BatteryInfo
import co.bradeza.sleep.domain.entities.DeviceConfiguration

object MessageParser {
    fun version(payload: ByteArray): String {
        return String(payload, Charsets.US_ASCII)
    }

    fun battery(payload: ByteArray): BatteryInfo {
        // Level at 0-1, charging flag 'c' at 3, voltage from 5.
        val payloadString = String(payload, Charsets.US_ASCII)
        // The level is shifted up by one, so "99" reads as 100.
        val level = payloadString.substring(0..1).toInt() + 1
        val isCharging = payloadString[3] == 'c'
        val batteryVoltage = payloadString.substring(5).toInt()
        return BatteryInfo(level, isCharging, batteryVoltage)
    }

    fun configuration(payload: ByteArray): DeviceConfiguration {
        val payloadString = String(payload, Charsets.US_ASCII)
        // Four-digit intensity, then two-digit interval and duration; shorter payloads throw.
        val pulseIntensity = payloadString.substring(0..3).toInt()
        val pulseInterval = payloadString.substring(4..5).toInt()
        val pulseDuration = payloadString.substring(6..7).toInt()
        return DeviceConfiguration(pulseIntensity, pulseInterval, pulseDuration)
    }

    fun date(payload: ByteArray): Long {
        return String(payload, Charsets.US_ASCII).toLong()
    }

    fun nightOverview(payload: ByteArray): NightOverview {
        val payloadString = String(payload, Charsets.US_ASCII)
        // Expects "timestamp,count"; extra fields are ignored, missing ones throw.
        val split = payloadString.split(',')
        val timestamp = split[0].toLong()
        val count = split[1].toInt()
        return NightOverview(timestamp, count)
    }

    fun sleepDataTimestamp(payload: ByteArray): Long {
        return String(payload, Charsets.US_ASCII).toLong()
    }

    fun sleepDataCounts(payload: ByteArray): IntArray {
        // Each count is sent as two ASCII hex digits.
        val numberOfEntries = payload.size / 2
        // An odd trailing byte is dropped by the integer division.
        val values = IntArray(numberOfEntries)
        for (index in 0 until numberOfEntries) {
            val byteIndex = index * 2
            // Parse the two characters of this entry as a hexadecimal number.
            values[index] = String(payload, byteIndex, 2, Charsets.US_ASCII).toInt(16)
        }
        // Remove any trailing 255s from the returned list.
        val lastValidIndex = values.indexOfLast { it != 0xFF }
        // If every entry is 0xFF, indexOfLast gives -1 and the result is empty.
        return values.take(lastValidIndex + 1).toIntArray()
    }
}
