/*
 * Reports a password reset's outcome as a success flag plus an optional exception.
 */
package co.bradeza.sleep.data.entities

class PasswordResetResponse(
    val success: Boolean,

    val error: Exception?
)
