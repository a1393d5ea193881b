/*
 * Groups three pulse settings; as a data class, equal settings compare equal.
 */
package co.bradeza.sleep.domain.entities

data class DeviceConfiguration(
    val pulseIntensity: Int,
    val pulseInterval: Int,
    val pulseDuration: Int
)
