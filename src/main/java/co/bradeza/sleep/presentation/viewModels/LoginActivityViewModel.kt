/*
 * Runs a login screen: it checks email and password input, signs in or registers through the auth
 * use case, fetches the intro survey state, and publishes both as one pair. Each network call runs
 * in a coroutine on the main dispatcher. Results are only posted to LiveData, so the screen must
 * observe authResponseLive and resetPassResponseLive to see them. A successful email sign-in or
 * registration writes the "has_logged_in" flag before its result is posted, and parseAuthError
 * turns failures into string resource ids.
 */
package co.bradeza.sleep.presentation.viewModels

import android.util.Patterns

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.bradeza.sleep.R
import co.bradeza.sleep.data.entities.AuthResponse
import co.bradeza.sleep.data.entities.PasswordResetResponse
import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager
import co.bradeza.sleep.domain.entities.NativeSurvey
import co.bradeza.sleep.domain.usecase.AuthUseCase
import co.bradeza.sleep.domain.usecase.FetchIntroSurveyUseCase

import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginActivityViewModel @Inject constructor(
    private val authUseCase: AuthUseCase,
    private val fetchIntroSurveyUseCase: FetchIntroSurveyUseCase,
    private val sharedPreferencesManager: SharedPreferencesManager
) : ViewModel() {

    /**
     * Coroutines launched here start on the main dispatcher.
     */
    private val uiScope = CoroutineScope(context = Dispatchers.Main)
    /**
     * Holds the latest auth result paired with the survey state. The survey part is null when
     * Facebook login fails before the survey is fetched.
     */
    private val mutableAuthResponseLive = MutableLiveData<Pair<AuthResponse, NativeSurvey?>>()
    private val mutableResetPassLive = MutableLiveData<PasswordResetResponse>()

    /**
     * Returns the id of the first failing check, or null when the email is acceptable. The empty
     * check comes first, so "" gets the empty-field message rather than the format message.
     */
    @StringRes
    fun validateEmail(email: String) : Int? {
        return when {
            email.isEmpty() -> R.string.email_error_empty
            !isEmailCorrect(email) -> R.string.email_error_bad_format
            else -> null
        }
    }

    private fun isEmailCorrect(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * For example, "abc12" (five characters) yields pass_invalid and "abc123" yields null. The
     * length check alone already rules out the empty string.
     */
    @StringRes
    fun validatePass(pass: String) : Int? =
        if (isPassValid(pass)) null else R.string.pass_invalid

    private fun isPassValid(pass: String) : Boolean =
        pass.isNotEmpty() && pass.length >= 6

    /**
     * The survey state is fetched even after a failed login, so the posted pair always carries
     * both values. The flag is written only when login succeeded.
     */
    fun loginWithEmail(email: String, pass: String) {
        uiScope.launch {
            val authResponse = authUseCase.loginWithEmail(email, pass)
            val surveyResponse = fetchIntroSurveyUseCase.fetchIntroSurveyState()
            if (authResponse.success) sharedPreferencesManager.putValue("has_logged_in", true)
            mutableAuthResponseLive.postValue(Pair(authResponse, surveyResponse))
        }
    }

    fun registerWithEmail(email: String, pass: String) {
        uiScope.launch {
            val authResponse = authUseCase.registerWithEmail(email, pass)
            val surveyResponse = fetchIntroSurveyUseCase.fetchIntroSurveyState()
            if (authResponse.success) sharedPreferencesManager.putValue("has_logged_in", true)
            mutableAuthResponseLive.postValue(Pair(authResponse, surveyResponse))
        }
    }

    /**
     * A null exception and any unmatched type both fall through to the generic auth_request_failed
     * message.
     */
    @StringRes
    fun parseAuthError(exception: Exception?): Int {
        return when (exception) {
            is FirebaseAuthException -> parseFirebaseAuthError(exception)
            is FirebaseNetworkException -> R.string.no_internet_connection
            is FacebookException -> R.string.fb_error
            else -> R.string.auth_request_failed
        }
    }

    /**
     * The same CallbackManager is handed to signInFB and returned to the caller, which can forward
     * Facebook activity results to it.
     */
    fun signInWithFB(): CallbackManager {
        val callbackManager = CallbackManager.Factory.create()
        uiScope.launch {
            val facebookLoginResponse = authUseCase.signInFB(callbackManager)
            // A failed Facebook step is wrapped in a failing AuthResponse, so parseAuthError can
            // map its exception, for example a FacebookException to fb_error.
            if (!facebookLoginResponse.success) {
                val failingAuthResponse = AuthResponse(false, facebookLoginResponse.exception, null)
                mutableAuthResponseLive.postValue(Pair(failingAuthResponse, null))

            } else {
                // If no access token is present, authResponse stays null and reaches the throw
                // below instead of being posted.
                val accessToken = facebookLoginResponse.result?.accessToken?.token
                val authResponse = accessToken?.let { authUseCase.signInWithToken(it) }
                val surveyResponse = fetchIntroSurveyUseCase.fetchIntroSurveyState()
                sharedPreferencesManager.putValue("has_logged_in", true)
                mutableAuthResponseLive.postValue(
                    Pair(authResponse ?: throw NullPointerException(), surveyResponse)
                )
            }
        }

        return callbackManager
    }

    /**
     * The response is posted as returned, with no email validation done here.
     */
    fun resetPassword(email: String) {
        uiScope.launch {
            val resetPassResponse = authUseCase.resetPassword(email)
            mutableResetPassLive.postValue(resetPassResponse)
        }
    }

    val authResponseLive: LiveData<Pair<AuthResponse, NativeSurvey?>> get() = mutableAuthResponseLive
    val resetPassResponseLive: LiveData<PasswordResetResponse> get() = mutableResetPassLive

    /**
     * Only the email-in-use code gets its own message. Every other Firebase error code is reported
     * as not registered.
     */
    @StringRes
    private fun parseFirebaseAuthError(exception: FirebaseAuthException): Int {
        return when (exception.errorCode) {
            "ERROR_EMAIL_ALREADY_IN_USE" -> R.string.registration_error_email_is_occupied
            else -> R.string.login_error_not_registered
        }
    }


}
