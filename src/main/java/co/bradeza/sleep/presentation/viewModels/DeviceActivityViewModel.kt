/*
 * Shows the BLE use case's connection state and device info on a device screen. It changes only
 * the use case's keepConnection flag, and it can also unbond the device.
 */
package co.bradeza.sleep.presentation.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.bradeza.sleep.domain.entities.DeviceInfo
import co.bradeza.sleep.domain.interfaces.DeviceConnectionState
import co.bradeza.sleep.domain.usecase.BLEDeviceUseCase
import javax.inject.Inject

class DeviceActivityViewModel @Inject constructor(private val bleDeviceUseCase: BLEDeviceUseCase) : ViewModel() {
    var connectionState: LiveData<DeviceConnectionState> = bleDeviceUseCase.connectionState
    var deviceInfo: LiveData<DeviceInfo> = bleDeviceUseCase.deviceInfo

    fun connectToDevice() {
        bleDeviceUseCase.keepConnection = true
    }

    /**
     * Resets keepConnection to false when the view model is destroyed, so a true value set by
     * connectToDevice is not left on the shared use case.
     */
    override fun onCleared() {
        super.onCleared()

        disconnect()
    }

    fun disconnect() {
        bleDeviceUseCase.keepConnection = false
    }

    fun unpair() {
        bleDeviceUseCase.unbond()
    }
}
