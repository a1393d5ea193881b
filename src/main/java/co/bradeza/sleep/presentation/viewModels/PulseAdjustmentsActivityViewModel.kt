/*
 * Lets a pulse-adjustment screen read and change a device configuration held by a use case, and
 * hands out that use case's own LiveData objects. Each setter parses the text, copies the current
 * configuration with one pulse field changed and passes it to the use case. Nothing here writes
 * the LiveData, so new values appear only when the use case posts them.
 */
package co.bradeza.sleep.presentation.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.bradeza.sleep.domain.entities.DeviceConfiguration
import co.bradeza.sleep.domain.usecase.PulseAdjustmentsUseCase

import javax.inject.Inject

class PulseAdjustmentsActivityViewModel @Inject constructor(private val pulseAdjustmentsUseCase: PulseAdjustmentsUseCase) :
    ViewModel() {

    val deviceConfiguration: MutableLiveData<DeviceConfiguration?> = pulseAdjustmentsUseCase.deviceConfiguration

    val isUpdatingDeviceConfiguration: MutableLiveData<Boolean> = pulseAdjustmentsUseCase.isUpdatingDeviceConfiguration

    val deviceConfigurationError: MutableLiveData<Throwable?> = pulseAdjustmentsUseCase.deviceConfigurationError

    fun exitPulseAdjustmentMode(releaseConnection: Boolean) {
        pulseAdjustmentsUseCase.exitPulseAdjustmentMode(releaseConnection)
    }

    fun setupDevice() {
        pulseAdjustmentsUseCase.setupDeviceForPulseAdjustment()
    }

    fun setIntensity(value: String) {
        // toInt throws NumberFormatException on non-numeric or out-of-range text, and the !! below
        // throws when no configuration has arrived yet, so every setter needs a loaded
        // configuration.
        val intValue = value.toInt()
        val update =  deviceConfiguration.value!!.copy(pulseIntensity = intValue)
        pulseAdjustmentsUseCase.updateConfiguration(update)
    }

    fun setDuration(value: String) {
        val intValue = value.toInt()
        val update = deviceConfiguration.value!!.copy(pulseDuration = intValue)
        pulseAdjustmentsUseCase.updateConfiguration(update)
    }

    fun setPace(value: String) {
        val intValue = value.toInt()
        val update =  deviceConfiguration.value!!.copy(pulseInterval = intValue)
        pulseAdjustmentsUseCase.updateConfiguration(update)
    }

    fun getIntensity(): String? {
        val currentIntensity = deviceConfiguration.value?.pulseIntensity
        // Pads to four digits, so 7 becomes "0007"; with no configuration the null becomes the
        // text "null", which is already four characters long.
        return currentIntensity.toString().padStart(4, '0')
    }

    fun getDuration(): String? {
        // Gives the text "null" rather than a Kotlin null when no configuration is loaded.
        return deviceConfiguration.value?.pulseDuration.toString()
    }

    fun getPace(): String? {
        return deviceConfiguration.value?.pulseInterval.toString()
    }
}
