/*
 * Holds a battery reading: charge percentage, charging flag and voltage value.
 */
package co.bradeza.sleep.domain.entities

class BatteryInfo(
    val batteryLevelPercentage: Int,
    val isCharging: Boolean,
    val batteryVoltage: Int
)
