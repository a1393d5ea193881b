/*
 * Wraps the auth and Facebook repositories so callers can sign up, sign in, reset or change a
 * password and log out from coroutines. Each method moves to the main dispatcher, runs one
 * repository call in an async child and awaits it at once, so calls run one after another and the
 * repository's result is returned unchanged. Changing a password chains three calls: current user,
 * email login with the old password, then the change.
 */
package co.bradeza.sleep.domain.usecase

import co.bradeza.sleep.data.entities.AuthResponse
import co.bradeza.sleep.data.entities.ChangePasswordResponse
import co.bradeza.sleep.data.entities.FacebookLoginResponse
import co.bradeza.sleep.data.entities.PasswordResetResponse
import co.bradeza.sleep.data.repository.AuthRepository
import co.bradeza.sleep.data.repository.FacebookRepository
import com.facebook.CallbackManager
import com.google.firebase.auth.FirebaseUser
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class AuthUseCase @Inject constructor(
    private val authRepository: AuthRepository,
    private val facebookRepository: FacebookRepository
) {

    suspend fun registerWithEmail(email: String, pass: String): AuthResponse {
        return withContext(Dispatchers.Main) {
            // Awaiting right after async gives no concurrency. A failure in the child is rethrown
            // from await and also fails the surrounding withContext scope.
            val response = async { authRepository.createUserWithEmail(email, pass) }
            response.await()
        }
    }

    suspend fun loginWithEmail(email: String, pass: String): AuthResponse {
        return withContext(Dispatchers.Main) {
            val response = async { authRepository.loginWithEmail(email, pass) }
            response.await()
        }
    }

    suspend fun signInFB(callbackManager: CallbackManager): FacebookLoginResponse {
        return withContext(Dispatchers.Main) {
            val fbResponse = async { facebookRepository.loginWithFacebook(callbackManager) }
            fbResponse.await()
        }
    }

    suspend fun signInWithToken(token: String): AuthResponse {
        return withContext(Dispatchers.Main) {
            val response = async { authRepository.signInWithToken(token) }
            response.await()
        }
    }

    suspend fun getCurrentUser(): FirebaseUser? {
        return withContext(Dispatchers.Main) {
            val response = async { authRepository.getCurrentUser() }
            response.await()
        }
    }

    suspend fun resetPassword(email: String): PasswordResetResponse {
        return withContext(Dispatchers.Main) {
            val response = async { authRepository.resetPassword(email) }
            response.await()
        }
    }

    /**
     * Unlike the other methods, no async child is used here. The repository call runs directly on
     * the main dispatcher.
     */
    suspend fun logOut() {
        return withContext(Dispatchers.Main) {
            authRepository.logOut()
        }
    }

    suspend fun resetPass(oldPass: String, newPass: String): ChangePasswordResponse {
        return withContext(Dispatchers.Main) {
            val response = async {
                // With no signed-in user, the method returns a failed response with a null
                // exception instead of throwing.
                val user = authRepository.getCurrentUser()
                    ?: return@async ChangePasswordResponse(false, null)
                // Re-authenticate with the old password before changing it
                val response = authRepository.loginWithEmail(user.email!!, oldPass)
                // A failed re-login stops here and passes its exception on, so the new password is
                // never sent.
                if (!response.success) {
                    return@async ChangePasswordResponse(false, response.exception)
                }
                authRepository.changePassword(newPass)
            }
            response.await()
        }
    }
}
