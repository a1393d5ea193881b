/*
 * Builds each view model of the presentation layer from one shared set of use cases and a
 * SharedPreferencesManager, so every view model this factory creates reuses the same instances.
 * ViewModelProvider calls create with the requested class. A when block matches that class exactly
 * and passes each view model only the dependencies its constructor takes.
 */
package co.bradeza.sleep.presentation.viewModels

import androidx.lifecycle.ViewModel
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

/**
 * Every dependency must be supplied up front, even one that only a single view model uses, such as
 * the audio use cases for PlayerActivityViewModel.
 */
class ViewModelFactory(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val bleDeviceUseCase: BLEDeviceUseCase,
    private val sleepDataUseCase: SleepDataUseCase,
    private val listenDataUseCase: ListenDataUseCase,
    private val authUseCase: AuthUseCase,
    private val pulseAdjustmentsUseCase: PulseAdjustmentsUseCase,
    private val refreshSleepDataUseCase: RefreshSleepDataUseCase,
    private val fetchIntroSurveyUseCase: FetchIntroSurveyUseCase,
    private val sendIntroSurveyUseCase: SendIntroSurveyUseCase,
    private val downloadAudioUseCase: DownloadAudioUseCase,
    private val audioUriUseCase: AudioUriUseCase,
    private val userNameUseCase: UserNameUseCase
) : ViewModelProvider.Factory {

    /**
     * The cast back to T holds because each branch builds an instance of exactly the class it
     * matched, which the compiler cannot check across the when.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when {
            // The match uses equality, not isAssignableFrom, so a subclass of a listed view model
            // falls through to the exception.
            modelClass == ConnectDeviceViewModel::class.java -> ConnectDeviceViewModel(bleDeviceUseCase)
            // A new view model needs its own branch added here by hand, with arguments in its
            // constructor's order.
            modelClass == TrackFragmentViewModel::class.java -> TrackFragmentViewModel(sleepDataUseCase, refreshSleepDataUseCase)
            modelClass == ListenViewModel::class.java -> ListenViewModel(listenDataUseCase)
            modelClass == LoginActivityViewModel::class.java -> LoginActivityViewModel(authUseCase, fetchIntroSurveyUseCase, sharedPreferencesManager)
            modelClass == SplashActivityViewModel::class.java -> SplashActivityViewModel(authUseCase, sharedPreferencesManager, fetchIntroSurveyUseCase)
            modelClass == NightSummaryActivityViewModel::class.java -> NightSummaryActivityViewModel(sleepDataUseCase)
            modelClass == PulseAdjustmentsActivityViewModel::class.java -> PulseAdjustmentsActivityViewModel(pulseAdjustmentsUseCase)
            modelClass == DeviceActivityViewModel::class.java -> DeviceActivityViewModel(bleDeviceUseCase)
            // This bleDeviceUseCase instance is the same one given to ConnectDeviceViewModel and
            // DeviceActivityViewModel, so any state it holds is seen by all three.
            modelClass == ProfileFragmentViewModel::class.java -> ProfileFragmentViewModel(authUseCase, bleDeviceUseCase, userNameUseCase)
            modelClass == ChangePasswordActivityViewModel::class.java -> ChangePasswordActivityViewModel(authUseCase)
            modelClass == NativeSurveyViewModel::class.java -> NativeSurveyViewModel(sendIntroSurveyUseCase, authUseCase)
            modelClass == PlayerActivityViewModel::class.java -> PlayerActivityViewModel(downloadAudioUseCase, audioUriUseCase)
            else -> throw IllegalArgumentException("Unknown class: ${modelClass.simpleName}")
        } as T
}
