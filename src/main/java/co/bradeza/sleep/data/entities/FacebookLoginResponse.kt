/*
 * Facebook login outcome: a success flag, the login result and any exception.
 */
package co.bradeza.sleep.data.entities

import com.facebook.FacebookException
import com.facebook.login.LoginResult

class FacebookLoginResponse(
    val success: Boolean,
    val result: LoginResult?,
    val exception: FacebookException?
)
