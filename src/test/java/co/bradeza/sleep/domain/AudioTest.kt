package co.bradeza.sleep.domain

import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.data.entities.ListenAuthor
import co.bradeza.sleep.data.fileSystem.StorageManager
import co.bradeza.sleep.domain.usecase.AudioUriUseCase
import co.bradeza.sleep.domain.usecase.DownloadAudioUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioTest {

    private val context = RuntimeEnvironment.getApplication()
    private val audio = byteArrayOf(1, 2, 3, 4, 5)

    private fun listen(file: String) = Listen("l1", file, ListenAuthor(), "1 min", "i.png", "p.png", "Rain")

    @Test
    fun audioIsStreamedFromStorageUntilItIsDownloaded() = runBlocking {
        val storage = Files.createTempDirectory("storage").toFile()
        File(storage, "listen/audio").mkdirs()
        File(storage, "listen/audio/rain.mp3").writeBytes(audio)
        // The five bytes written here are compared byte for byte at both the remote and the local
        // URI.
        System.setProperty("storage.dir", storage.path)
        val uris = AudioUriUseCase(StorageManager(context))

        val remote = uris.getAudioUri(listen("rain.mp3"))!!
        assertEquals("http", remote.scheme)
        // Reads the remote URI over HTTP to show that it serves the stored bytes.
        assertArrayEquals(audio, URL(remote.toString()).readBytes())

        DownloadAudioUseCase(context).downloadMedia(listen("rain.mp3"))
        val local = uris.getAudioUri(listen("rain.mp3"))!!
        assertEquals("file", local.scheme)
        assertArrayEquals(audio, File(local.path!!).readBytes())

        // none.mp3 was never written to the storage directory.
        val missing = runCatching { uris.getAudioUri(listen("none.mp3")) }.exceptionOrNull()
        assertTrue(missing is ExecutionException)
    }
}
