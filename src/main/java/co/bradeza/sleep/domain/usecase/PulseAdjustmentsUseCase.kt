package co.bradeza.sleep.domain.usecase

import androidx.lifecycle.MutableLiveData
import co.bradeza.sleep.domain.entities.DeviceConfiguration
import co.bradeza.sleep.domain.interfaces.IDeviceRepository
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class PulseAdjustmentsUseCase @Inject constructor(
    private val deviceRepository: IDeviceRepository
) {
    val deviceConfiguration : MutableLiveData<DeviceConfiguration?> = MutableLiveData(null)
    val isUpdatingDeviceConfiguration: MutableLiveData<Boolean> = MutableLiveData(false)
    val deviceConfigurationError : MutableLiveData<Throwable?> = MutableLiveData(null)
    private var currentOperation : Disposable? = null

    fun updateConfiguration(config: DeviceConfiguration) {
        isUpdatingDeviceConfiguration.postValue(true)
        // The config is published only after the device accepts it. Both outcomes reset the
        // updating flag. A pending fetch or earlier update is disposed first.
        currentOperation?.dispose()
        currentOperation = deviceRepository.setDeviceConfiguration(config)
            .subscribe({
                deviceConfiguration.postValue(config)
                isUpdatingDeviceConfiguration.postValue(false)
            }, {
                deviceConfigurationError.postValue(it)
                isUpdatingDeviceConfiguration.postValue(false)
            })
    }

    fun setupDeviceForPulseAdjustment() {
        // clear leftover state before fetching config
        deviceConfiguration.postValue(null)
        isUpdatingDeviceConfiguration.postValue(false)
        deviceConfigurationError.postValue(null)

        // get current config from the device and if it succeeds enter config mode
        // passing the config to live data
        var tempConfig : DeviceConfiguration? = null
        // The fetched config is kept in tempConfig because flatMapCompletable drops the value.
        currentOperation = deviceRepository.fetchDeviceConfiguration()
            .doOnSuccess {
                tempConfig = it
            }
            .flatMapCompletable {
                deviceRepository.enterDeviceConfigurationMode()
            }
            .subscribe({
                // It is published only once configuration mode is entered. A failure in either the
                // fetch or the mode switch goes to deviceConfigurationError instead.
                deviceConfiguration.postValue(tempConfig)
            }, {
                deviceConfigurationError.postValue(it)
            })
    }

    /**
     * @param releaseConnection pass as `true` to stop keeping the physical connection to the device
     */
    fun exitPulseAdjustmentMode(releaseConnection: Boolean) {
        // Disposing first stops a pending fetch or update from posting results after the mode is
        // left. The leave call's result is ignored.
        currentOperation?.dispose()
        currentOperation = deviceRepository.leaveDeviceConfigurationMode().subscribe()
        if (releaseConnection)
            // This only ever clears keepConnection; passing false leaves it unchanged.
            deviceRepository.keepConnection = false
    }
}
