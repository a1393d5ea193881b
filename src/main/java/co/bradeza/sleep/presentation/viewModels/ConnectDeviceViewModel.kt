/*
 * Lets a device-connection screen start and stop a BLE bonding search through the shared use case,
 * and passes on the use case's error and connection-state LiveData unchanged. startSearch sets
 * keepConnection before it calls bond, and onNavigateAway clears it before cancel.
 */
package co.bradeza.sleep.presentation.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.bradeza.sleep.domain.interfaces.DeviceConnectionState
import co.bradeza.sleep.domain.usecase.BLEDeviceUseCase
import javax.inject.Inject

class ConnectDeviceViewModel @Inject constructor(private val bleDeviceUseCase: BLEDeviceUseCase) : ViewModel() {
    var error: LiveData<Throwable> = bleDeviceUseCase.error
    var connectionState: LiveData<DeviceConnectionState> = bleDeviceUseCase.connectionState

    fun startSearch(keepConnectionAfterSuccess: Boolean) {
        bleDeviceUseCase.keepConnection = keepConnectionAfterSuccess
        bleDeviceUseCase.bond()
    }

    fun onNavigateAway() {
        bleDeviceUseCase.keepConnection = false
        bleDeviceUseCase.cancel()
    }
}
