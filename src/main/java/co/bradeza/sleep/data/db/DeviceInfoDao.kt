/*
 * Keeps one device_info row, always at id 0. saveDeviceInfo writes or replaces the whole row, and
 * each update query changes one column of it. The updates match nothing until that row has been
 * saved, and the Flowable query emits the row again whenever Room sees the table change.
 */
package co.bradeza.sleep.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.bradeza.sleep.data.entities.DeviceInfo
import io.reactivex.Flowable

@Dao
interface DeviceInfoDao {

    @Query("SELECT * FROM device_info where id = 0")
    fun getDeviceInfoFlowable() : Flowable<DeviceInfo>

    @Query("SELECT * FROM device_info WHERE id = 0")
    suspend fun getDeviceInfo() : DeviceInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveDeviceInfo(deviceInfo: DeviceInfo)

    @Query("UPDATE device_info SET config = :config WHERE id = 0")
    suspend fun updateConfig(config: String)

    @Query("UPDATE device_info SET battery = :battery WHERE id = 0")
    suspend fun updateBattery(battery: String)

    @Query("UPDATE device_info SET version = :version WHERE id = 0")
    suspend fun updateVersion(version: String)

}
