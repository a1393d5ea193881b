/*
 * Loads one sleep report by id, keeps a copy of it as the baseline, and publishes an adjusted
 * version through LiveData as the user shifts the fall-asleep and wake-up times in fixed steps.
 * getSleepReport must finish before any plus or minus call, because those read the lateinit
 * baseline. Each step is checked against the baseline with canAdjust, and the shown report is
 * rebuilt from the baseline plus both running deltas, not from the last shown value.
 */
package co.bradeza.sleep.presentation.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.bradeza.sleep.data.entities.SleepPeriod
import co.bradeza.sleep.data.entities.SleepReport
import co.bradeza.sleep.domain.usecase.SleepDataUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class NightSummaryActivityViewModel @Inject constructor(
    private val sleepDataUseCase: SleepDataUseCase
) : ViewModel() {
    private lateinit var originalSleepReport: SleepReport
    private val uiScope = CoroutineScope(Dispatchers.Main)
    private val sleepReportLive = MutableLiveData<SleepReport>()
    /**
     * Running offsets from the baseline: for example, two plusAsleep calls give 20, and one later
     * minusAsleep gives 10.
     */
    private var asleepByDelta : Long = 0
    private var awakeAtDelta : Long = 0
    companion object {
        private const val TIME_VALUE = 10L
    }

    fun getSleepReport(id: Long) {
        uiScope.launch {
            val result = sleepDataUseCase.getSleepDataById(id)
            if (result != null) {
                // Keep a separate copy of the periods as the baseline for adjustments
                originalSleepReport = SleepReport(result.id, result.startTimestamp, result.record, ArrayList(result.periods.map { SleepPeriod(it.type, it.startDate, it.endDate) }))
                 sleepReportLive.postValue(result)
            }
        }
    }

    fun plusAsleep() {
        // The prospective delta is checked first, so a refused step leaves both the delta and the
        // shown report unchanged.
        if( originalSleepReport.canAdjust(asleepByDelta + TIME_VALUE, awakeAtDelta) ) {
            asleepByDelta += TIME_VALUE
            adjustSleepReport()
        }
    }

    fun minusAsleep() {
        if( originalSleepReport.canAdjust(asleepByDelta - TIME_VALUE, awakeAtDelta) ) {
            asleepByDelta -= TIME_VALUE
            adjustSleepReport()
        }
    }

    fun plusAwake() {
        if( originalSleepReport.canAdjust(asleepByDelta, awakeAtDelta + TIME_VALUE ) ) {
            awakeAtDelta += TIME_VALUE
            adjustSleepReport()
        }
    }

    fun minusAwake() {
        if( originalSleepReport.canAdjust(asleepByDelta, awakeAtDelta - TIME_VALUE ) ) {
            awakeAtDelta -= TIME_VALUE
            adjustSleepReport()
        }
    }

    private fun adjustSleepReport() {
        sleepReportLive.postValue(originalSleepReport.adjust(asleepByDelta, awakeAtDelta))
    }

    fun saveUpdatedSleepPeriod() = runBlocking {
        // Takes the currently shown report, with all accepted steps applied, as the baseline for
        // later adjustments.
        originalSleepReport = sleepReportLive.value!!
        // The saved report is the new baseline, so the deltas start again from zero.
        asleepByDelta = 0
        awakeAtDelta = 0
        // The caller is blocked until saveSleepData has finished.
        launch {
            sleepDataUseCase.saveSleepData(originalSleepReport)
        }.join()
    }
    fun getSleepReportLive(): LiveData<SleepReport> = sleepReportLive
}
