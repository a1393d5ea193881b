/*
 * Connection states a device can report, declared from not bonded through to connected.
 */
package co.bradeza.sleep.domain.interfaces

enum class DeviceConnectionState {NOT_BONDED, BONDING, DISCONNECTED, CONNECTING, CONNECTED}
