package co.bradeza.sleep.domain.usecase

import android.annotation.SuppressLint
import co.bradeza.sleep.data.repository.AuthRepository
import co.bradeza.sleep.data.repository.SleepDataRepository
import co.bradeza.sleep.domain.entities.SleepDataRefreshStatus
import co.bradeza.sleep.domain.interfaces.IDeviceRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One instance holds the device sleep data subscription, which is created at construction and
 * stays active for the instance's life.
 */
@Singleton
class RefreshSleepDataUseCase @Inject constructor(
    private val sleepDataRepository: SleepDataRepository,
    private val deviceRepository: IDeviceRepository,
    private val authRepository: AuthRepository
) {
    // When new sleep data is available from the device, we save it to the
    // DB, this boolean indicates if the sleep data has saved in the db.
    private val sleepDataDBUpdateStatusSubject = BehaviorSubject.createDefault(false)

    val sleepDataDBUpdateStatus: Observable<Boolean>
        get() = sleepDataDBUpdateStatusSubject

    val sleepDataRefreshStatus: Observable<SleepDataRefreshStatus> = deviceRepository.sleepDataRefreshStatus

    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    private val parseMutex = Mutex()

    private val refreshSleepDataSubscription = deviceRepository.sleepData
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe {
            // Emissions with a null value are skipped.
            val sleepData = it.value
            sleepData?.let {
                // Each batch is parsed in its own coroutine on Default, one batch at a time. The
                // flag is set false before parsing and true after.
                coroutineScope.launch {
                    parseMutex.withLock {
                        sleepDataDBUpdateStatusSubject.onNext(false)
                        sleepDataRepository.parseDeviceSleepData(it)
                        sleepDataDBUpdateStatusSubject.onNext(true)
                    }
                }
            }
        }

    /**
     * Starts a sleep data sync with the bonded device.
     */
    fun refreshSleepData() {
        // We can't sync sleep data unless the device is bonded and
        // the user is logged in
        if (deviceRepository.bondedDeviceMacAddress == null ||
            authRepository.getCurrentUser() == null) {
            // Returns without starting a sync or emitting any status.
            return
        }
        deviceRepository.refreshSleepData()
    }

    @SuppressLint("CheckResult")
    fun cancelRefreshSleepData() {
        deviceRepository.cancel()
    }
}
