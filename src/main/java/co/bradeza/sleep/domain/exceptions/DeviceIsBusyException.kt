/*
 * Unchecked exception whose fixed message says the device is busy with another operation.
 */
package co.bradeza.sleep.domain.exceptions

class DeviceIsBusyException : RuntimeException("Device is currently busy with another operation")
