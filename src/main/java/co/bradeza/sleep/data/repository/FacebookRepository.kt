/*
 * Turns the callback-based Facebook login into one suspending call: loginWithFacebook registers a
 * callback on the injected LoginManager and suspends until success, cancel or error resumes it
 * with a FacebookLoginResponse.
 */
package co.bradeza.sleep.data.repository

import co.bradeza.sleep.data.entities.FacebookLoginResponse
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FacebookRepository @Inject constructor(private val loginManager: LoginManager) {

    /**
     * Initialize Facebook login process
     *
     * @param callbackManager a callback to help register onSuccess, onCancel | onError
     */
    suspend fun loginWithFacebook(callbackManager: CallbackManager): FacebookLoginResponse = suspendCoroutine { continuation ->

        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                // Unregistering first stops a later login event from reaching this callback and
                // resuming the same continuation twice, which suspendCoroutine rejects with an
                // exception.
                loginManager.unregisterCallback(callbackManager)
                continuation.resume(FacebookLoginResponse(true, result, null))
            }

            override fun onCancel() {
                loginManager.unregisterCallback(callbackManager)
                // Cancel reports failure with a null error, which is how callers can tell it from
                // onError.
                continuation.resume(FacebookLoginResponse(false, null, null))
            }

            override fun onError(error: FacebookException?) {
                loginManager.unregisterCallback(callbackManager)
                continuation.resume(FacebookLoginResponse(false, null, error))
            }
        })
    }
}
