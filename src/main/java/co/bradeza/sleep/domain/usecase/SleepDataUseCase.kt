/*
 * Passes sleep-report reads, deletes, saves and test-data seeding straight through to
 * SleepDataRepository. Only saving changes dispatcher.
 */
package co.bradeza.sleep.domain.usecase

import co.bradeza.sleep.data.entities.SleepReport
import co.bradeza.sleep.data.mapper.SleepDataMapper
import co.bradeza.sleep.data.repository.SleepDataRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SleepDataUseCase @Inject constructor(
    private val sleepDataRepository: SleepDataRepository
) {
    suspend fun getDummySleepData() = sleepDataRepository.getDummySleepData()

    suspend fun getRecentSleepReports() = sleepDataRepository.getRecentSleepData()

    suspend fun getSleepDataById(id: Long) = sleepDataRepository.getSleepDataById(id)

    suspend fun deleteSleepDataById(id: Long) = sleepDataRepository.deleteSleepDataById(id)

    /**
     * Runs on Dispatchers.Default and hands the repository a new SleepDataMapper on each call. The
     * explicit Unit return type drops whatever the repository returns.
     */
    suspend fun saveSleepData(sleepReport: SleepReport): Unit =
        withContext(Dispatchers.Default) {
            sleepDataRepository.saveSleepData(sleepReport, SleepDataMapper())
        }

    suspend fun fillWithTestSleepData() = sleepDataRepository.fillWithTestSleepData()
}
