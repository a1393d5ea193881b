/*
 * Password change outcome: a success flag and any exception raised.
 */
package co.bradeza.sleep.data.entities

data class ChangePasswordResponse(
    val success: Boolean,
    val exception: Exception?
)
