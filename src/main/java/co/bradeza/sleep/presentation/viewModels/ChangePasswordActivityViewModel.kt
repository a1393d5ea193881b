/*
 * Backs a password-change screen. validate compares the new password with its confirmation.
 * changePass runs the auth use case in a coroutine on the main dispatcher and posts the response
 * to a LiveData that the screen reads through getResultLiveData. parseError turns a failure into a
 * string resource to show.
 */
package co.bradeza.sleep.presentation.viewModels

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.bradeza.sleep.R
import co.bradeza.sleep.data.entities.ChangePasswordResponse
import co.bradeza.sleep.domain.usecase.AuthUseCase
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangePasswordActivityViewModel @Inject constructor(
        private val authUseCase: AuthUseCase
) : ViewModel() {

    private val resultLiveData = MutableLiveData<ChangePasswordResponse>()
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Returns a string resource id for the error, or null when both entries are exactly equal; for
     * example "abc" and "abc " differ and give passwords_do_not_match.
     */
    @StringRes
    fun validate(newPass: String, confirmNewPass: String): Int? {
        if (newPass != confirmNewPass) {
            return R.string.passwords_do_not_match
        }
        return null
    }

    fun changePass(currentPass: String, newPass: String) {
        // Clears the previous result first, so an observer gets null before the new response
        // instead of seeing the old one again.
        resultLiveData.postValue(null)

        uiScope.launch {
            val response = authUseCase.resetPass(currentPass, newPass)
            resultLiveData.postValue(response)
        }
    }

    fun getResultLiveData(): LiveData<ChangePasswordResponse> {
        return resultLiveData
    }

    /**
     * Falls back to auth_request_failed for null and for any other exception type; only network
     * and invalid-credential errors get their own messages.
     */
    @StringRes
    fun parseError(exception: Exception?): Int {
        var messageRes = R.string.auth_request_failed

        if (exception != null) when (exception) {
            is FirebaseNetworkException -> messageRes = R.string.no_internet_connection
            is FirebaseAuthInvalidCredentialsException -> messageRes = R.string.invalid_pass
        }

        return messageRes
    }
}
