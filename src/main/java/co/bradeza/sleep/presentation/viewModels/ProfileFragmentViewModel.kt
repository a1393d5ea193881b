/*
 * Supplies the profile screen with the signed-in user, the stored user name and whether a BLE
 * device is paired. getUserProfile loads the user and the name in one main-thread coroutine. It
 * posts the name into the shared userNameLive and the user into a LiveData created for that call.
 */
package co.bradeza.sleep.presentation.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.bradeza.sleep.domain.interfaces.DeviceConnectionState
import co.bradeza.sleep.domain.usecase.AuthUseCase
import co.bradeza.sleep.domain.usecase.BLEDeviceUseCase
import co.bradeza.sleep.domain.usecase.UserNameUseCase

import com.google.firebase.auth.FirebaseUser

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileFragmentViewModel @Inject constructor(private val authUseCase: AuthUseCase,
                                                   private val bleDeviceUseCase: BLEDeviceUseCase,
                                                   private val userNameUseCase: UserNameUseCase): ViewModel() {

    private val uiScope = CoroutineScope(Dispatchers.Main)
    private val userNameMutableLiveData = MutableLiveData<String>()
    val userNameLive: MutableLiveData<String>
        get() = userNameMutableLiveData

    /**
     * True for any state except NOT_BONDED and BONDING, and recomputed each time the use case's
     * connectionState emits.
     */
    val hasPairedDevice = Transformations.map(bleDeviceUseCase.connectionState){
        it != DeviceConnectionState.NOT_BONDED && it != DeviceConnectionState.BONDING
    }

    fun getUserProfile(): LiveData<FirebaseUser?> {
        val userLive = MutableLiveData<FirebaseUser?>()
        uiScope.launch {
            val currentUser = authUseCase.getCurrentUser()
            val userName = userNameUseCase.getUserName()
            // The name goes to the shared LiveData rather than the returned one, so the view must
            // also observe userNameLive to see it.
            userNameMutableLiveData.postValue(userName)
            userLive.postValue(currentUser)
        }
        return userLive
    }

    fun logOut(){
        // Callers get no signal when logout completes or fails.
        uiScope.launch { authUseCase.logOut() }
    }
 }
