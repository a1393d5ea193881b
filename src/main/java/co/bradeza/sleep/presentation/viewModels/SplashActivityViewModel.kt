/*
 * Decides which screen follows the splash screen and publishes the choice through a LiveData as an
 * activity class plus an optional Bundle. checkNavigation runs on the main dispatcher. A signed-in
 * user is first recorded in shared preferences. A device with no login record goes to the native
 * intro survey when one is available. Otherwise signed-in users go to the main screen and everyone
 * else goes to login.
 */
package co.bradeza.sleep.presentation.viewModels

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager
import co.bradeza.sleep.domain.usecase.AuthUseCase
import co.bradeza.sleep.domain.usecase.FetchIntroSurveyUseCase
import co.bradeza.sleep.presentation.activities.LoginActivity
import co.bradeza.sleep.presentation.activities.MainActivity
import co.bradeza.sleep.presentation.activities.NativeSurveyActivity
import co.bradeza.sleep.presentation.common.ViewNavigator

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityViewModel @Inject constructor(private val authUseCase: AuthUseCase,
                                                  private val sharedPreferencesManager: SharedPreferencesManager,
                                                  private val fetchIntroSurveyUseCase: FetchIntroSurveyUseCase) : ViewModel() {
    private val uiScope = CoroutineScope(Dispatchers.Main)

    fun checkNavigation() {
        // Any failure while deciding falls back to the login screen
        val handler = CoroutineExceptionHandler { _, _ ->
            navigateToLive.postValue(Pair(LoginActivity::class.java, null))
        }
        // The scope is created and held by this object, so this coroutine is not tied to the
        // ViewModel's own lifecycle.
        uiScope.launch(handler) {
            val currentUser = authUseCase.getCurrentUser()
            if (currentUser != null) {
                // Stored before the has_logged_in check below, which is what lets a found user
                // skip the survey branch.
                sharedPreferencesManager.putValue("has_logged_in", true)
            }

            // No login or skip login
            if (sharedPreferencesManager.getBooleanValue("has_logged_in") == false) {
                // Get Intro Survey data set and pass it
                val survey = fetchIntroSurveyUseCase.fetchIntroSurveyState()
                // A null survey falls through to the user check, so with no user this path still
                // ends on login.
                if (survey != null) {
                    // Native Intro Survey
                    val bundle = Bundle()
                    bundle.putSerializable(ViewNavigator.BUNDLE_NATIVE_SURVEY, survey)
                    bundle.putBoolean(ViewNavigator.BUNDLE_NATIVE_SURVEY_IS_INTRO, true)
                    navigateToLive.postValue(Pair(NativeSurveyActivity::class.java, bundle))
                    // Returning here keeps each call to one posted destination.
                    return@launch
                }
            }
            if (currentUser != null) {
                navigateToLive.postValue(Pair(MainActivity::class.java, null))
            } else {
                navigateToLive.postValue(Pair(LoginActivity::class.java, null))
            }
        }
    }

    /**
     * postValue lets the result be published from any thread, and screens observe it only through
     * the read-only LiveData that getNavigateToLive returns.
     */
    private val navigateToLive = MutableLiveData<Pair<Class<*>, Bundle?>>()
    fun getNavigateToLive() : LiveData<Pair<Class<*>,Bundle?>> = navigateToLive
}
