/*
 * Adapts the device repository's RxJava streams to LiveData for UI observers and passes bond,
 * unbond and cancel straight through. Each stream becomes a Flowable with BUFFER backpressure and
 * is wrapped by LiveDataReactiveStreams. Streams of Optional are then mapped to their contained
 * value.
 */
package co.bradeza.sleep.domain.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Transformations

import co.bradeza.sleep.domain.entities.DeviceInfo
import co.bradeza.sleep.domain.entities.Optional
import co.bradeza.sleep.domain.interfaces.DeviceConnectionState
import co.bradeza.sleep.domain.interfaces.IDeviceRepository

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable

import javax.inject.Inject

class BLEDeviceUseCase
@Inject
constructor(
        private val deviceRepository: IDeviceRepository
){

    var error : LiveData<Throwable> = toLiveDataUnwrapOptional(deviceRepository.error)
    var connectionState : LiveData<DeviceConnectionState> = toLiveData(deviceRepository.connectionState)
    // Not backed by a stream: every read and write goes directly to the repository.
    var keepConnection : Boolean
        get() = deviceRepository.keepConnection
        set(value) {deviceRepository.keepConnection = value}
    var deviceInfo : LiveData<DeviceInfo> = toLiveDataUnwrapOptional(deviceRepository.deviceInfo)

    // Transformations.map replaces each Optional emission with its value, so observers receive T
    // rather than the wrapper.
    private fun <T> toLiveDataUnwrapOptional(observable: Observable<Optional<T>>)
            : LiveData<T> =
        Transformations.map(
                LiveDataReactiveStreams.fromPublisher(
                        observable
                                .toFlowable(BackpressureStrategy.BUFFER)
                ),
                { it.value }
        )

    // Conversion without unwrapping; BUFFER queues every emission instead of dropping any when the
    // consumer lags.
    private fun <T> toLiveData(observable: Observable<T>)
            : LiveData<T> =
        LiveDataReactiveStreams.fromPublisher(
                observable
                        .toFlowable(BackpressureStrategy.BUFFER)
        )

    fun bond() {
        deviceRepository.bond()
    }

    fun unbond() {
        deviceRepository.unbond()
    }

    fun cancel() {
        deviceRepository.cancel()
    }

    fun getDeviceInfo() {
    }
}
