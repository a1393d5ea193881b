/*
 * Describes one LED change and renders it as the argument that CommandFormatter.setLed joins into
 * a single command.
 */
package co.bradeza.sleep.data.device.commands

data class LedValueChange(val brightness: Int?, val durationMs: Int?) {
    companion object Factory {
        fun fullAnimated() = LedValueChange(255, 500)
        fun halfAnimated() = LedValueChange(10, 500)
        fun offAnimated() = LedValueChange(0, 500)
    }

    fun toCommandString(ledIndex: Int): String {
        val sb = StringBuilder("f$ledIndex")
        if (brightness != null) {
            // Clamped to 0..255 and padded to three digits, so halfAnimated on LED 1 gives
            // f1010500.
            val brightnessStr = formatInt(brightness, 3, 0, 255)
            sb.append(brightnessStr)
        }
        if (durationMs != null) {
            sb.append(durationMs.coerceAtLeast(0))
        }
        return sb.toString()
    }
}
