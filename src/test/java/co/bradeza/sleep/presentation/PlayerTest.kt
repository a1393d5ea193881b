/*
 * Robolectric tests that drive PlayerActivity against a real AudioService, which is built before
 * each test and registered as the bind target so that the activity binds to that same instance.
 * Robolectric only records startService calls. deliver() drains those recorded intents and passes
 * each one to the service's onStartCommand, so tests call it after every control click to make the
 * command take effect before they assert. One test follows a streamed story through its screen
 * texts, stream URL, player binding, playback, foreground notification, transport controls and
 * closing. Another checks that a nature listen hides rewind and the timeline and reports an error.
 * The third downloads the audio and checks that a reopened player points the service at the local
 * file.
 */
package co.bradeza.sleep.presentation

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.bradeza.sleep.R
import co.bradeza.sleep.allowPermission
import co.bradeza.sleep.core.AudioService
import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.data.entities.ListenAuthor
import co.bradeza.sleep.presentation.activities.PlayerActivity
import co.bradeza.sleep.resetStandIns
import co.bradeza.sleep.until
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    /**
     * shadowOf(app) records the services the activity starts and holds the binder it gets when it
     * binds.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: AudioService
    private lateinit var binder: AudioService.AudioServiceBinder

    /** The host's part: the service that PlayerActivity binds and starts. */
    @Before
    fun startService() {
        seedListens()
        service = Robolectric.buildService(AudioService::class.java).create().get()
        // The same binder object is handed to the activity on bind, so getExoPlayerInstance later
        // returns the player the activity shows.
        binder = service.onBind(null) as AudioService.AudioServiceBinder
        // Without this mapping, Robolectric's bindService would not connect the activity to this
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioService::class.java), binder)
    }

    @After
    fun reset() = resetStandIns()

    private val ann = ListenAuthor("ann", "Ann", "ann.png", "Tells stories")
    /**
     * Every field is derived from the id: listen("l1") gives audio "l1.wav", images "l1.png" and
     * title "Title l1", which the title and URL assertions rely on.
     */
    private fun listen(id: String, author: ListenAuthor = ann) = Listen(id, "$id.wav", author, "1 min", "$id.png", "$id.png", "Title $id")

    /**
     * setup() runs create, start, resume and visible. The "listen" and "listenType" extras are
     * what the activity reads.
     */
    private fun start(listen: Listen, type: String) = Robolectric.buildActivity(PlayerActivity::class.java,
        Intent(app, PlayerActivity::class.java).putExtra("listen", listen).putExtra("listenType", type)).setup()

    private fun open(listen: Listen, type: String) = start(listen, type).get()

    /** Hands the intents that the activity started to the service, as Android does. */
    private fun deliver(): List<Intent> {
        // generateSequence stops at the first null, so this takes every pending intent in the
        // order it was started. A second call returns only intents started since the last one.
        val intents = generateSequence { shadowOf(app).nextStartedService }.toList()
        // Every intent is delivered with flags 0 and start id 1.
        intents.forEach { service.onStartCommand(it, 0, 1) }
        return intents
    }

    @Test
    fun playerStreamsTheListenAndItsControlsActOnTheService() {
        val controller = start(listen("l1"), "stories")
        val player = controller.get()
        assertEquals("Title l1", player.findViewById<TextView>(R.id.tvName).text)
        player.until { findViewById<ImageView>(R.id.ivImage).drawable != null }
        assertEquals("Ann", player.findViewById<TextView>(R.id.tv_author_name).text)
        assertEquals("Tells stories", player.findViewById<TextView>(R.id.tv_author_bio).text)

        lateinit var url: String
        // Waits until some drained intent carries AUDIO_FILE_PATH and captures the first one.
        // Intents without that extra are still handed to the service on the way.
        player.until { deliver().mapNotNull { it.getStringExtra(AudioService.AUDIO_FILE_PATH) }.firstOrNull()?.also { url = it } != null }
        // The URL is passed as the failure message so that a mismatch shows the actual value.
        assertTrue(url, url.startsWith("http://") && url.endsWith("/listen/audio/l1.wav"))
        val exo = binder.getExoPlayerInstance()
        assertSame(exo, player.findViewById<PlayerView>(R.id.playerView).player)
        // The state leaves STATE_IDLE once the player has been prepared, and playWhenReady shows
        // the service asked it to play.
        player.until { exo.playbackState != Player.STATE_IDLE && exo.playWhenReady }
        player.until { service.isInForeground && shadowOf(service).lastForegroundNotification != null }

        player.findViewById<View>(R.id.exo_pause).performClick()
        deliver()
        assertFalse(exo.playWhenReady)
        player.findViewById<View>(R.id.exo_play).performClick()
        deliver()
        assertTrue(exo.playWhenReady)
        player.findViewById<View>(R.id.ivFastForward).performClick()
        deliver()
        // Integer division drops the milliseconds: a position of 15040 gives 15 and then 15000.
        // The check therefore allows playback drift below a second after the 15-second jump.
        assertEquals(15000L, exo.currentPosition / 1000 * 1000)
        player.findViewById<View>(R.id.ivRewind).performClick()
        deliver()
        assertTrue(exo.currentPosition < 15000L)

        player.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(player.isFinishing)
        // Finishing alone runs no lifecycle. Pausing, stopping and destroying lets the activity
        // send its last intents, and deliver() hands them over before the foreground state is
        // checked.
        controller.pause().stop().destroy()
        deliver()
        assertFalse(service.isInForeground)
    }

    @Test
    fun natureHidesTheTimelineAndMissingFilesShowTheirState() {
        // Only create() runs here, so the error observer is attached before start and resume, and
        // an error posted during them is not missed.
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putExtra("listen", listen("l2", ListenAuthor())).putExtra("listenType", "nature")).create()
        val errors = mutableListOf<Throwable>()
        // observeForever has no lifecycle owner, so it collects every non-null error until the
        // test ends.
        controller.get().viewModel.getErrorLive().observeForever { it?.let(errors::add) }
        val player = controller.start().resume().visible().get()
        // The controls are expected to be INVISIBLE rather than GONE, so they keep their space in
        // the layout.
        assertEquals(View.INVISIBLE, player.findViewById<View>(R.id.ivRewind).visibility)
        assertEquals(View.INVISIBLE, player.findViewById<View>(R.id.exo_progress).visibility)
        player.until { findViewById<View>(R.id.ivPlaceholderImage).visibility == View.VISIBLE }
        // the missing audio reaches the screen, which fades its error text in and out
        player.until { errors.isNotEmpty() }
    }

    @Test
    fun downloadedListensPlayFromTheLocalFile() {
        val player = open(listen("l1"), "stories")
        // The click asks for storage permission. allowPermission grants it, which lets the
        // download go on.
        player.findViewById<View>(R.id.iv_download).performClick()
        allowPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The test treats the icon dimming to 0.6 as the end of the download, then expects the
        // file in filesDir under the audio file's name.
        player.until { findViewById<View>(R.id.iv_download).alpha == 0.6f }
        assertTrue(File(app.filesDir, "l1.wav").isFile)

        // Drains the first player's intents so that the wait below sees only those from the
        // reopened player.
        deliver()
        open(listen("l1"), "stories")
        lateinit var started: Intent
        player.until { deliver().firstOrNull { it.hasExtra(AudioService.AUDIO_FILE_PATH) }?.also { started = it } != null }
        // A downloaded listen is expected as a file: URI with IS_DOWNLOADED set, instead of the
        // http stream.
        assertTrue(started.getStringExtra(AudioService.AUDIO_FILE_PATH)!!.startsWith("file:"))
        assertTrue(started.getBooleanExtra(AudioService.IS_DOWNLOADED, false))
    }
}
