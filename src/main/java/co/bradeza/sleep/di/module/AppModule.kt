/*
 * Supplies the Context used across the graph and the ViewModelProvider.Factory. Dagger resolves
 * the preferences manager and every use case from other modules and passes them into a single
 * ViewModelFactory, so any class asking for a ViewModelProvider.Factory gets one built from these
 * dependencies.
 */
package co.bradeza.sleep.di.module

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModelProvider

import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager
import co.bradeza.sleep.domain.usecase.AudioUriUseCase
import co.bradeza.sleep.domain.usecase.AuthUseCase
import co.bradeza.sleep.domain.usecase.BLEDeviceUseCase
import co.bradeza.sleep.domain.usecase.DownloadAudioUseCase
import co.bradeza.sleep.domain.usecase.FetchIntroSurveyUseCase
import co.bradeza.sleep.domain.usecase.ListenDataUseCase
import co.bradeza.sleep.domain.usecase.PulseAdjustmentsUseCase
import co.bradeza.sleep.domain.usecase.RefreshSleepDataUseCase
import co.bradeza.sleep.domain.usecase.SendIntroSurveyUseCase
import co.bradeza.sleep.domain.usecase.SleepDataUseCase
import co.bradeza.sleep.domain.usecase.UserNameUseCase
import co.bradeza.sleep.presentation.viewModels.ViewModelFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule {

    /**
     * Returns the Application itself as a singleton Context, so every provider taking a Context
     * receives the application-lifetime context rather than an activity's.
     */
    @Singleton
    @Provides
    fun provideContext(application: Application): Context {
        return application
    }

    /**
     * Unscoped, so every injection point builds a new ViewModelFactory; the arguments are passed
     * positionally, so their order must follow ViewModelFactory's constructor.
     */
    @Provides
    fun provideViewModelFactory(
        sharedPreferencesManager: SharedPreferencesManager,
        bleDeviceUseCase: BLEDeviceUseCase,
        sleepDataUseCase: SleepDataUseCase,
        listenDataUseCase: ListenDataUseCase,
        authUseCase: AuthUseCase,
        pulseAdjustmentsUseCase: PulseAdjustmentsUseCase,
        refreshSleepDataUseCase: RefreshSleepDataUseCase,
        fetchIntroSurveyUseCase: FetchIntroSurveyUseCase,
        sendIntroSurveyUseCase: SendIntroSurveyUseCase,
        downloadAudioUseCase: DownloadAudioUseCase,
        audioUriUseCase: AudioUriUseCase,
        userNameUseCase: UserNameUseCase
    ): ViewModelProvider.Factory {
        return ViewModelFactory(
            sharedPreferencesManager,
            bleDeviceUseCase,
            sleepDataUseCase,
            listenDataUseCase,
            authUseCase,
            pulseAdjustmentsUseCase,
            refreshSleepDataUseCase,
            fetchIntroSurveyUseCase,
            sendIntroSurveyUseCase,
            downloadAudioUseCase,
            audioUriUseCase,
            userNameUseCase
        )
    }

}
