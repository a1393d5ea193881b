/*
 * Stores SleepReport rows in sleep_data. The record and periods columns hold JSON produced by
 * ConverterType. Inserts use IGNORE, so a report whose id already exists is not overwritten.
 * Changing a stored report goes through updateSleepData or through a delete followed by a save.
 */
package co.bradeza.sleep.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.bradeza.sleep.data.entities.SleepPeriod
import co.bradeza.sleep.data.entities.SleepRecord
import co.bradeza.sleep.data.entities.SleepReport

@Dao
interface SleepDataDao {

    @Query("SELECT * FROM sleep_data")
    suspend fun getAllSleepData(): List<SleepReport?>

    @Query("SELECT * FROM sleep_data WHERE id = :id")
    suspend fun getSleepDataById(id: Long): SleepReport?

    @Query("SELECT * FROM sleep_data")
    suspend fun getRecentSleepData(): List<SleepReport>

    /**
     * With IGNORE, saving a duplicate id leaves the old row unchanged and raises no error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun saveSleepData(sleepData: SleepReport)

    @Query("DELETE FROM sleep_data WHERE id = :id")
    suspend fun deleteSleepDataById(id: Long)

    @Query("DELETE FROM sleep_data")
    suspend fun deleteAllSleepData()

    /**
     * Room converts both lists to JSON text through ConverterType before binding them, so the
     * columns keep the same format that inserts write.
     */
    @Query("UPDATE sleep_data SET record = :record, periods = :periods WHERE id = :id")
    suspend fun updateSleepData(id: Long, record: List<SleepRecord>, periods: List<SleepPeriod>)
}
