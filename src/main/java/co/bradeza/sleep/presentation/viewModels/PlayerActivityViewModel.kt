/*
 * Downloads audio for a Listen item and looks up its playable URI, each on a main-thread coroutine
 * scope, and returns a new LiveData per call that the caller observes for the result. Failures
 * from either call go to one shared error LiveData, which the view reads through getErrorLive and
 * resets with clearError.
 */
package co.bradeza.sleep.presentation.viewModels

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.domain.usecase.AudioUriUseCase
import co.bradeza.sleep.domain.usecase.DownloadAudioUseCase

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerActivityViewModel @Inject constructor(private val downloadAudioUseCase: DownloadAudioUseCase,
                                                  private val audioUriUseCase: AudioUriUseCase) : ViewModel() {

    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private val errorMutableLive = MutableLiveData<Throwable>()

    /**
     * The returned LiveData is set to true at once, to false once the download returns, or to null
     * if it throws. Each call creates its own LiveData, so the caller must observe the one
     * returned.
     */
    fun downloadMedia(listenItem: Listen): LiveData<Boolean> {
        val loading = MutableLiveData<Boolean>()
        loading.postValue(true)
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            loading.postValue(null)
            errorMutableLive.postValue(exception)
        }
        coroutineScope.launch(exceptionHandler) {
            downloadAudioUseCase.downloadMedia(listenItem)
            loading.postValue(false)
        }
        return loading
    }

    /**
     * This emits nothing until the lookup finishes, then whatever getAudioUri returns, null
     * included. On failure it stays unset and only the shared error LiveData changes.
     */
    fun getAudioUri(listenItem: Listen): LiveData<Uri?> {
        val audioUri = MutableLiveData<Uri?>()
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            errorMutableLive.postValue(exception)
        }
        coroutineScope.launch(exceptionHandler) {
            val uri = audioUriUseCase.getAudioUri(listenItem)
            audioUri.postValue(uri)
        }
        return audioUri
    }

    /**
     * Runs synchronously on the caller's thread, unlike the two methods that launch coroutines.
     */
    fun isListenFileSaved(listenItem: Listen): Boolean {
        return audioUriUseCase.getListenFileUri(listenItem) != null
    }

    /**
     * Observers of getErrorLive receive this null.
     */
    fun clearError() {
        errorMutableLive.postValue(null)
    }

    fun getErrorLive(): LiveData<Throwable> = errorMutableLive
}
