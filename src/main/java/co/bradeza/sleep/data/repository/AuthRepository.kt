package co.bradeza.sleep.data.repository

import co.bradeza.sleep.data.entities.AuthResponse
import co.bradeza.sleep.data.entities.ChangePasswordResponse
import co.bradeza.sleep.data.entities.PasswordResetResponse
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each suspending call wraps one Firebase Task and resumes once, since a Task reports either
 * success or failure. Failures are returned inside the response, never thrown, so callers must
 * check the success flag.
 */
class AuthRepository @Inject constructor(private val auth: FirebaseAuth) {

    /**
     * Creates a new user with Email
     *
     * @param email user's email
     * @param pass user's password
     *
     * @return auth response holding the Firebase user
     */
    suspend fun createUserWithEmail(email: String, pass: String): AuthResponse = suspendCoroutine { continuation ->
        auth.createUserWithEmailAndPassword(email, pass)
                .addOnSuccessListener {
                    // The user is read from auth.currentUser, which holds the newly created
                    // account once the Task has succeeded.
                    continuation.resume(AuthResponse(true, null, auth.currentUser))
                }
                .addOnFailureListener {
                    continuation.resume(AuthResponse(false, it, null))
                }
    }

    /**
     * Log in a user with their email
     *
     * @param email user's email
     * @param pass user's password
     *
     * @return auth response holding the Firebase user
     */
    suspend fun loginWithEmail(email: String, pass: String): AuthResponse = suspendCoroutine { continuation ->
        auth.signInWithEmailAndPassword(email, pass)
                .addOnFailureListener {
                    continuation.resume(AuthResponse(false, it, null))
                }
                .addOnSuccessListener {
                    continuation.resume(AuthResponse(true, null, auth.currentUser))
                }
    }

    /**
     * Log in a user with their Facebook credentials
     *
     * @param token user's Facebook Access Token
     */
    suspend fun signInWithToken(token: String): AuthResponse = suspendCoroutine { continuation ->
        val fbAuthCredential = FacebookAuthProvider.getCredential(token)

        // The Facebook access token becomes a Firebase credential. On success the signed-in user
        // is read from currentUser, as in the email flows.
        auth.signInWithCredential(fbAuthCredential)
                .addOnFailureListener {
                    continuation.resume(AuthResponse(false, it, null))
                }
                .addOnSuccessListener {
                    continuation.resume(AuthResponse(true, null, auth.currentUser))
                }
    }

    /**
     * Returns current user of authenticated state
     */
    fun getCurrentUser(): FirebaseUser? = auth.currentUser

    /**
     * Send a password reset request to the user's email account
     *
     * @param email user's email
     */
    suspend fun resetPassword(email: String): PasswordResetResponse = suspendCoroutine { continuation ->
        auth.sendPasswordResetEmail(email)
                .addOnFailureListener {
                    // The exception is handed back rather than thrown, so a failed reset never
                    // cancels the calling coroutine.
                    continuation.resume(PasswordResetResponse(false, it))
                }
                .addOnSuccessListener {
                    continuation.resume(PasswordResetResponse(true, null))
                }
    }

    /**
     * Logs out a user
     */
    suspend fun logOut() {
        // Sign-out is always switched onto the main dispatcher, whatever dispatcher the caller is
        // on.
        withContext(Dispatchers.Main) { auth.signOut() }
    }

    /**
     * Changes a user's password to a new one
     *
     * @param newPass the new password
     */
    suspend fun changePassword(newPass: String): ChangePasswordResponse = suspendCoroutine { continuation ->
        val user = auth.currentUser ?: return@suspendCoroutine continuation.resume(ChangePasswordResponse(false, null))
        user.updatePassword(newPass).addOnSuccessListener {
            continuation.resume(ChangePasswordResponse(true, null))
        }.addOnFailureListener {
            continuation.resume(ChangePasswordResponse(false, it))
        }
    }
}
