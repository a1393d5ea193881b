/*
 * Pairs a fixed firmware version with a battery reading that can be replaced.
 */
package co.bradeza.sleep.domain.entities

class DeviceInfo(
    val firmwareVersion: String,
    var battery: BatteryInfo
)
