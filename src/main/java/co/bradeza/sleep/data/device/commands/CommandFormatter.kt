package co.bradeza.sleep.data.device.commands

import co.bradeza.sleep.domain.entities.DeviceConfiguration

/**
 * Clamps to min, then max, so max wins if they cross; padding never truncates.
 */
internal fun formatInt(value: Int, paddedLength: Int?, min: Int?, max: Int?): String {
    var result = value

    if (min != null) {
        result = Math.max(result, min)
    }

    if (max != null) {
        result = Math.min(result, max)
    }

    var resultString = result.toString()

    if (paddedLength != null) {
        resultString = resultString.padStart(paddedLength, '0')
    }

    return resultString
}

/**
 * The band's commands: ASCII text, a letter and its arguments, ended by a newline.
 */
object CommandFormatter {
    private fun command(text: String): ByteArray = "$text\n".toByteArray(Charsets.US_ASCII)

    fun getVersion() = command("v")

    fun getBatteryInfo() = command("b")

    fun getDate() = command("d")

    /**
     * Seconds since the epoch.
     */
    fun setDate(timestamp: Long) = command("D$timestamp")

    /**
     * Night 0 is the newest of the nights the band holds.
     */
    fun getNightOverview(night: Int) = command("n$night")

    fun getSleepData(night: Int) = command("s$night")

    fun vibrateMotor(durationMs: Int) = command("m${durationMs.coerceAtLeast(0)}")

    fun setPulse(on: Boolean) = command(if (on) "p1" else "p0")

    fun getConfiguration() = command("c")

    /**
     * Four digits of intensity, then two of interval and two of duration, as MessageParser reads them.
     */
    fun setConfiguration(config: DeviceConfiguration) = command("C" +
            formatInt(config.pulseIntensity, 4, 0, 9999) +
            formatInt(config.pulseInterval, 2, 0, 99) +
            formatInt(config.pulseDuration, 2, 0, 99))

    /**
     * A null change leaves that LED as it is; LED 0 is the first argument, LED 1 the second.
     */
    fun setLed(first: LedValueChange?, second: LedValueChange? = null) =
        command(listOfNotNull(first?.toCommandString(0), second?.toCommandString(1)).joinToString(" "))
}
