package co.bradeza.sleep.data.device.commands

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
