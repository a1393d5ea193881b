/*
 * Provides the Room database and its DAOs to Dagger. The database is built once from the
 * Application via SleepDatabase.getAppDatabase. Each DAO provider takes that singleton, so every
 * DAO comes from the same database instance.
 */
package co.bradeza.sleep.di.module

import android.app.Application
import co.bradeza.sleep.data.db.DeviceInfoDao
import co.bradeza.sleep.data.db.ListenDao
import co.bradeza.sleep.data.db.SleepDataDao
import co.bradeza.sleep.data.db.SleepDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RoomModule {
    /**
     * Kotlin internal limits these providers to the same compilation module.
     */
    @Provides
    @Singleton
    internal fun provideRoomDatabase(mApplication: Application): SleepDatabase =
        SleepDatabase.getAppDatabase(mApplication)

    @Provides
    @Singleton
    internal fun providesListenDao(database: SleepDatabase): ListenDao =
        database.getListenDao()

    @Provides
    @Singleton
    internal fun providesSleepDataDao(database: SleepDatabase): SleepDataDao =
        database.getSleepDataDao()

    @Provides
    @Singleton
    internal fun providesDeviceInfoDao(database: SleepDatabase): DeviceInfoDao =
        database.getDeviceInfoDao()

}
