/*
 * Plays one audio source on a loop with ExoPlayer and shows a media notification that keeps the
 * service in the foreground. Commands arrive as intent extras in onStartCommand. A URL prepares
 * the player again and rebuilds the notification manager, while the other extras seek, play or
 * pause, set the title, or stop the service. Posting the notification starts the foreground state
 * and cancelling it stops the service, with isInForeground tracking which is current. Bound
 * clients reach the same player through the binder.
 */
package co.bradeza.sleep.core

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Binder
import android.os.IBinder

import co.bradeza.sleep.R

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.NotificationUtil
import com.google.android.exoplayer2.util.Util

import dagger.android.DaggerService

import javax.inject.Inject

class AudioService : DaggerService() {

    @Inject
    lateinit var cache: Cache

    private lateinit var player: SimpleExoPlayer
    private var playerNotificationManager: PlayerNotificationManager? = null
    private var audioTitle = ""
    /**
     * Set true when the notification is posted and false when it is cancelled or a cancel intent
     * arrives; public so bound clients can read it.
     */
    var isInForeground = false

    override fun onCreate() {
        super.onCreate()
        // Created once for each service instance and reused for every URL; onCreate runs before
        // onStartCommand and onBind, so the lateinit is set before they use it.
        player = SimpleExoPlayer.Builder(this).setTrackSelector(DefaultTrackSelector(this)).build()
    }

    override fun onBind(intent: Intent?): IBinder {
        return AudioServiceBinder()
    }

    /**
     * Extras are handled independently, so one intent can combine them. The URL is applied first,
     * so a seek or play/pause in the same intent acts on the new source.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            val url = it.getStringExtra(AUDIO_FILE_PATH)
            val seekTo = it.getIntExtra(SEEK_TO_VALUE, 0)
            // The default of -1 matches neither branch below, so playback state is left unchanged.
            val playPauseAction = it.getIntExtra(PLAY_PAUSE_ACTION, -1)
            val title = it.getStringExtra(AUDIO_TITLE)
            val shouldCancelNotification = it.getBooleanExtra(CANCEL_NOTIFICATION, false)
            val isDownloaded = it.getBooleanExtra(IS_DOWNLOADED, false)
            url?.let { path ->
                initPlayer(path, isDownloaded)
                initPlayerNotificationManager()
            }
            // The offset is relative, in milliseconds: -15000 at position 40000 seeks to 25000; 0
            // means no seek.
            if (seekTo != 0) player.seekTo(player.currentPosition + seekTo)
            if (playPauseAction == 1) player.playWhenReady = true
            if (playPauseAction == 0) player.playWhenReady = false
            // The adapter reads audioTitle lazily, so the new title shows when the manager next
            // builds the notification.
            title?.let { audioTitle = it }

            if (shouldCancelNotification) {
                isInForeground = false
                stopForeground(true)
                stopSelf()
            }
        }
        // The system will not recreate the service after killing it.
        return START_NOT_STICKY
    }

    private fun initPlayer(audioUrl: String, isDownloaded: Boolean) {
        with(player) {
            volume = 1f
            playWhenReady = true
            // Loops the single prepared source without end.
            repeatMode = Player.REPEAT_MODE_ALL
        }
        player.playAudio(this, audioUrl, cache, isDownloaded)
    }

    private fun initPlayerNotificationManager() {
        // The manager of an earlier source stops listening to the player before it is replaced.
        playerNotificationManager?.setPlayer(null)
        NotificationUtil.createNotificationChannel(this, CHANNEL_ID, R.string.channel_name, 0, NotificationUtil.IMPORTANCE_LOW)
        playerNotificationManager = object : PlayerNotificationManager(
            this,
            CHANNEL_ID,
            NOTIFICATION_ID,
            object : PlayerNotificationManager.MediaDescriptionAdapter {
                override fun getCurrentContentText(player: Player?): String? = audioTitle
                override fun createCurrentContentIntent(player: Player?): PendingIntent? = null
                override fun getCurrentContentTitle(player: Player?): String = "BradeZa"
                override fun getCurrentLargeIcon(
                    player: Player?,
                    callback: PlayerNotificationManager.BitmapCallback?
                ): Bitmap? = null
            },
            object : PlayerNotificationManager.NotificationListener {
                // Runs when the user swipes the notification away, and then ends foreground state
                // and the service.
                override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                    this@AudioService.isInForeground = false
                    this@AudioService.stopForeground(true)
                    this@AudioService.stopSelf()
                }

                override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
                    this@AudioService.isInForeground = true
                    // Keeps the service in the foreground for as long as the player's notification
                    // is shown.
                    this@AudioService.startForeground(notificationId, notification)
                }
            }
        ) {
            // Never marks the notification as ongoing, so the user can dismiss it even during
            // playback, which leads to onNotificationCancelled.
            override fun getOngoing(player: Player) = false
        }
        playerNotificationManager?.setFastForwardIncrementMs(MILLISECONDS_TO_REWIND.toLong())
        playerNotificationManager?.setRewindIncrementMs(MILLISECONDS_TO_REWIND.toLong())
        // Without stop and previous/next buttons, the notification offers only play/pause and the
        // fixed-increment skips.
        playerNotificationManager?.setUseStopAction(false)
        playerNotificationManager?.setUseNavigationActions(false)
        // Attached last, so the manager starts posting only once it is fully set up.
        playerNotificationManager?.setPlayer(player)
    }

    override fun onDestroy() {
        player.release()
        // Detaching the manager removes its notification along with the player it tracked.
        playerNotificationManager?.setPlayer(null)
        super.onDestroy()
    }

    companion object {
        const val MILLISECONDS_TO_REWIND: Int = 15000
        const val NOTIFICATION_ID = 1
        const val CHANNEL_ID = "CHANNEL_ID"
        const val AUDIO_FILE_PATH = "AUDIO_FILE_PATH"
        const val SEEK_TO_VALUE = "SEEK_TO_VALUE"
        const val PLAY_PAUSE_ACTION = "PLAY_PAUSE_ACTION"
        const val AUDIO_TITLE = "AUDIO_TITLE"
        const val CANCEL_NOTIFICATION = "CANCEL_NOTIFICATION"
        const val IS_DOWNLOADED = "IS_DOWNLOADED"
    }

    private fun getUserAgent(context: Context): String {
        val applicationInfo =
            context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo
        val applicationName = applicationInfo.loadLabel(context.packageManager).toString()
        // Builds the HTTP user agent from the app's displayed label.
        return Util.getUserAgent(context, applicationName)
    }

    private fun SimpleExoPlayer.playAudio(
        context: Context,
        url: String,
        cache: Cache? = null,
        isDownloaded: Boolean
    ) {
        val audioSource = Uri.parse(url)
        // Downloaded files are read directly; streams go through the cache when one is available
        val dataSourceFactory =
            if (isDownloaded) DefaultDataSourceFactory(context, getUserAgent(context))
            else cache?.let {
                // Serves bytes already in the cache and fetches missing ranges over HTTP, writing
                // them into the cache.
                CacheDataSourceFactory(
                    it,
                    DefaultHttpDataSourceFactory(getUserAgent(context))
                )
            } ?: run {
                DefaultDataSourceFactory(context, getUserAgent(context))
            }
        val mediaSource = ProgressiveMediaSource
            .Factory(dataSourceFactory).createMediaSource(audioSource)
        // Replaces any source prepared earlier, so each new URL restarts playback from the
        // beginning.
        prepare(mediaSource)
    }

    inner class AudioServiceBinder : Binder() {
        /**
         * Clients control the very player the service plays through, so their calls change what
         * the notification shows.
         */
        fun getExoPlayerInstance(): SimpleExoPlayer = player
        fun getAudioService(): AudioService = this@AudioService
    }
}
