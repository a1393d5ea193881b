/*
 * Provides singleton file-backed helpers built on the application Context: the preferences
 * manager, the storage manager and the ExoPlayer media cache.
 */
package co.bradeza.sleep.di.module

import android.content.Context

import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager
import co.bradeza.sleep.data.fileSystem.StorageManager

import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import dagger.Module
import dagger.Provides

import java.io.File

import javax.inject.Singleton

@Module
class FileSystemModule {
    @Singleton
    @Provides
    fun provideSharedPreferencesManager(context: Context): SharedPreferencesManager {
        return SharedPreferencesManager(context)
    }

    /**
     * A SimpleCache directory may have only one live instance, which singleton scope ensures
     * within this graph; the evictor drops least recently used media once the folder passes 200 ×
     * 1024 × 1024 = 209,715,200 bytes.
     */
    @Singleton
    @Provides
    fun provideAudioCache(context: Context): Cache {
        return SimpleCache(
            File(context.cacheDir, "media"),
            LeastRecentlyUsedCacheEvictor(200L * 1024 * 1024)
        )
    }

    @Singleton
    @Provides
    fun provideStoregeManager(context: Context): StorageManager {
        return StorageManager(context)
    }

}
