/*
 * Auth outcome: a success flag, any exception and the Firebase user.
 */
package co.bradeza.sleep.data.entities

import com.google.firebase.auth.FirebaseUser

class AuthResponse(
    val success: Boolean,
    val exception: Exception?,
    val user: FirebaseUser?
)
