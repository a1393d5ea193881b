/*
 * Downloads an audio item from the Firebase Storage path listen/audio/<audio> into a file of the
 * same name in the app's files directory. Tasks.await blocks on Dispatchers.Default, so the call
 * returns the finished task's result or throws.
 */
package co.bradeza.sleep.domain.usecase

import android.content.Context

import co.bradeza.sleep.data.entities.Listen

import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadAudioUseCase @Inject constructor(context : Context)  {

    private val filesDir = context.filesDir

    suspend fun downloadMedia(listenItem: Listen) = withContext(Dispatchers.Default) {
        val localFile = File("${filesDir.absolutePath}/${listenItem.audio}")
        Tasks.await(FirebaseStorage.getInstance()
                .reference.child("listen")
                .child("audio")
                .child(listenItem.audio)
                .getFile(localFile))
    }
}
