/*
 * Unchecked exception whose fixed message says no bonded device was found.
 */
package co.bradeza.sleep.domain.exceptions

class DeviceIsNotBondedException : RuntimeException("No bonded device found")
