/*
 * Feeds the sleep-tracking screen. It reads, deletes and test-fills sleep reports through
 * SleepDataUseCase on background coroutines and posts the results into LiveData fields. Refresh
 * requests and their status go through RefreshSleepDataUseCase. The getters return a LiveData at
 * once and fill it later, so callers must observe it rather than read its value right away.
 */
package co.bradeza.sleep.presentation.viewModels

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.bradeza.sleep.data.entities.SleepReport
import co.bradeza.sleep.domain.entities.SleepDataRefreshStatus
import co.bradeza.sleep.domain.usecase.RefreshSleepDataUseCase
import co.bradeza.sleep.domain.usecase.SleepDataUseCase
import co.bradeza.sleep.presentation.common.ObservableToLiveData
import co.bradeza.sleep.presentation.common.ViewNavigator

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TrackFragmentViewModel @Inject constructor(
    private val sleepDataUseCase: SleepDataUseCase,
    private val refreshSleepDataUseCase: RefreshSleepDataUseCase
) : ViewModel() {

    /**
     * A SupervisorJob keeps one failed load from cancelling the other coroutines, and cancelling
     * it in onCleared stops them all.
     */
    private val viewModelJob = SupervisorJob()
    /**
     * Despite its name, this scope runs work on Dispatchers.Default, off the main thread, which is
     * why results are delivered with postValue.
     */
    private val uiScope = CoroutineScope(Dispatchers.Default + viewModelJob)

    private val dummySleepReport = MutableLiveData<SleepReport>()

    private val recentSleepReports = MutableLiveData<List<SleepReport>>()

    var sleepDataRefreshStatus: LiveData<SleepDataRefreshStatus> = ObservableToLiveData.map(refreshSleepDataUseCase.sleepDataRefreshStatus)
    var sleepDataDBUpdateStatus: LiveData<Boolean> = ObservableToLiveData.map(refreshSleepDataUseCase.sleepDataDBUpdateStatus)

    override fun onCleared() {
        super.onCleared()
        // After this, any launch on uiScope is cancelled at once, so no late result is posted to a
        // cleared view model.
        viewModelJob.cancel()
    }


    /**
     * Each call starts a new load, and the returned LiveData receives the report when that load
     * finishes.
     */
    fun getDummySleepReportLive(): LiveData<SleepReport> {
        uiScope.launch {
            val dummySleepReport = sleepDataUseCase.getDummySleepData()
            // The qualified name is needed because the local val shadows the field of the same
            // name.
            this@TrackFragmentViewModel.dummySleepReport.postValue(dummySleepReport)
        }
        return dummySleepReport
    }

    fun getSleepReportsLive(): LiveData<List<SleepReport>> {
        getSleepReports()
        return recentSleepReports
    }

    fun getSleepDataIdBundle(id: Long): Bundle? = Bundle().apply { putLong(ViewNavigator.BUNDLE_SLEEP_RECORD_ID, id) }

    fun refreshSleepData() {
        refreshSleepDataUseCase.refreshSleepData()
    }

    fun getSleepReports() {
        uiScope.launch {
            // Only reports that pass isValidForDisplaying reach the screen, and an empty list is
            // still posted.
            val recentSleepReports = sleepDataUseCase.getRecentSleepReports().filter { it.isValidForDisplaying() }
            this@TrackFragmentViewModel.recentSleepReports.postValue(recentSleepReports)
        }
    }

    fun deleteSleepReport(id: Long) {
        uiScope.launch {
            // This does not reload the list, so call getSleepReports afterwards to show the
            // deletion.
            sleepDataUseCase.deleteSleepDataById(id)
        }
    }

    fun disconnect() {
        refreshSleepDataUseCase.cancelRefreshSleepData()
    }

    fun fillWithTestSleepData() {
        uiScope.launch {
            sleepDataUseCase.fillWithTestSleepData()
            // This runs only after fillWithTestSleepData returns inside the same coroutine, so the
            // reload sees the test data.
            getSleepReports()
        }
    }
}
