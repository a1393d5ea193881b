/*
 * Declares the Room database for the listen, listen author, listen type, sleep report and device
 * info entities, with ConverterType for the non-primitive columns. A lazily created singleton,
 * built once from the application context under a lock, gives every caller the same instance and
 * so the same DAOs. The schema is at version 1, with no migrations and no exported schema.
 */
package co.bradeza.sleep.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import co.bradeza.sleep.data.entities.DeviceInfo
import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.data.entities.ListenAuthor
import co.bradeza.sleep.data.entities.ListenType
import co.bradeza.sleep.data.entities.SleepReport

@Database(entities = [Listen::class, ListenAuthor::class, ListenType::class, SleepReport::class, DeviceInfo::class], version = 1, exportSchema = false)
@TypeConverters(ConverterType::class)
abstract class SleepDatabase : RoomDatabase() {

    abstract fun getListenDao() : ListenDao

    abstract fun getSleepDataDao() : SleepDataDao

    abstract fun getDeviceInfoDao() : DeviceInfoDao

    companion object {
        @Volatile
        private var INSTANCE: SleepDatabase? = null

        /**
         * The whole check-and-create step runs under the companion's lock, so two threads cannot
         * build two databases. Using applicationContext keeps the singleton from holding on to an
         * Activity.
         */
        fun getAppDatabase(context: Context): SleepDatabase = synchronized(this) {
            if (INSTANCE == null) {
                INSTANCE =
                    Room.databaseBuilder(context.applicationContext,SleepDatabase::class.java, "sleep-db").build()
            }
            // The cast only removes nullability; INSTANCE was assigned just above if it was null.
            return INSTANCE as SleepDatabase
        }

    }

}
