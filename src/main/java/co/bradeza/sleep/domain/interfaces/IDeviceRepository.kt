/*
 * Contract for a Bluetooth device source that publishes its state and results as RxJava Observable
 * streams. Commands such as bond, unbond, cancel and refreshSleepData return nothing, so their
 * outcome can only be seen through those streams. Configuration reads and writes return a Single
 * or a Completable instead.
 */
package co.bradeza.sleep.domain.interfaces

import co.bradeza.sleep.domain.entities.DeviceConfiguration
import co.bradeza.sleep.domain.entities.DeviceInfo
import co.bradeza.sleep.domain.entities.Optional
import co.bradeza.sleep.domain.entities.SleepDataRaw
import co.bradeza.sleep.domain.entities.SleepDataRefreshStatus

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface IDeviceRepository {

    val error : Observable<Optional<Throwable>>
    val connectionState : Observable<DeviceConnectionState>
    /**
     * Unlike the other properties this one is writable, and BLEDeviceUseCase passes its setter
     * straight through to it.
     */
    var keepConnection : Boolean
    val deviceInfo : Observable<Optional<DeviceInfo>>
    val sleepData : Observable<Optional<SleepDataRaw>>
    val isBusy : Observable<Boolean>
    val isBluetoothAvailable: Boolean
    val isBluetoothEnabled: Boolean
    val bondedDeviceMacAddress: String?
    val sleepDataRefreshStatus: Observable<SleepDataRefreshStatus>

    fun bond()

    fun unbond()

    fun cancel()

    fun fetchDeviceConfiguration(): Single<DeviceConfiguration>

    fun setDeviceConfiguration(config: DeviceConfiguration): Completable

    fun refreshSleepData()

    fun enterDeviceConfigurationMode(): Completable

    fun leaveDeviceConfigurationMode(): Completable
}
