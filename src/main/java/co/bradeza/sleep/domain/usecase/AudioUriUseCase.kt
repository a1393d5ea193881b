package co.bradeza.sleep.domain.usecase

import android.net.Uri

import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.data.fileSystem.StorageManager

import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioUriUseCase @Inject constructor(private val storageManager: StorageManager) {

    /**
     * Get the uri (local or remote) of the given audio item
     *
     * @param listenItem the item data
     * @return Uri
     */
    suspend fun getAudioUri(listenItem: Listen): Uri? = withContext(Dispatchers.Default) {
        // A local copy wins. Only without one does this thread block on Firebase Storage for the
        // download URL under listen/audio. Tasks.await rethrows a failure as ExecutionException.
        getListenFileUri(listenItem) ?: Tasks.await(FirebaseStorage
                .getInstance()
                .reference.child("listen")
                .child("audio")
                .child(listenItem.audio)
                .downloadUrl
        )
    }

    /**
     * Get the uri of the file if exist locally
     *
     * @param listenItem the item data
     * @return Uri
     */
    fun getListenFileUri(listenItem : Listen): Uri? =
        storageManager.getFilesFromFilesDir(listenItem.audio)?.let {
            Uri.fromFile(it)
        }
}
