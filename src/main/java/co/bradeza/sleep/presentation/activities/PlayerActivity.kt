/*
 * Shows a player screen for one Listen passed in the launching intent, with playback itself run by
 * AudioService. onCreate binds to the service, loads the cover image from Firebase Storage with
 * Glide and wires download, close and author-bio controls. When the view model's audio URI
 * LiveData emits, the service is started with the file path. When the binding connects,
 * initPlayerView attaches the service's ExoPlayer to the player view and routes play, pause and
 * seek taps to the service as startForegroundService intents with extras. onDestroy asks a
 * foreground service to cancel its notification, detaches the player and unbinds.
 */
package co.bradeza.sleep.presentation.activities

import android.animation.Animator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer

import co.bradeza.sleep.R
import co.bradeza.sleep.core.AudioService
import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.presentation.common.GlideApp
import co.bradeza.sleep.presentation.common.PermissionUtil
import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.viewModels.PlayerActivityViewModel

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.firebase.storage.FirebaseStorage
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_player.*

class PlayerActivity : DaggerAppCompatActivity() {
    @Inject
    lateinit var navigator: ViewNavigator

    @Inject
    lateinit var viewModel: PlayerActivityViewModel

    // Set only when the service connection delivers a binder; onDestroy reads it, so it stays null
    // if the activity is destroyed before binding completes.
    private var audioService: AudioService.AudioServiceBinder? = null
    // Read from the intent extras; only the exact value "nature" hides the position, progress,
    // duration and seek controls, and null or any other value keeps them.
    private var listenType: String? = null
    // Required input from the intent; most of the code dereferences it with !!.
    private var listen: Listen? = null
    // The same object is passed to bindService and unbindService; a binder that is not an
    // AudioServiceBinder is ignored.
    private val connection: ServiceConnection = object : ServiceConnection {
        // Disconnection does nothing, so audioService and the player view keep their last values.
        override fun onServiceDisconnected(name: ComponentName?) {}

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service is AudioService.AudioServiceBinder) {
                initPlayerView(service)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        // BIND_AUTO_CREATE creates the service if it is not running; initPlayerView runs later,
        // asynchronously, when onServiceConnected fires.
        bindService(
            Intent(this, AudioService::class.java),
            connection,
            Context.BIND_AUTO_CREATE
        )

        listen = intent?.extras?.get(ViewNavigator.BUNDLE_LISTEN_KEY) as Listen

        if (listen == null) {
            onBackPressed()
        }

        val storage = FirebaseStorage.getInstance()
        // The cover path is listen/images/<image> in the default storage bucket, and the
        // StorageReference itself is the model given to Glide.
        val storageRef = storage.reference.child("listen").child("images").child(listen!!.image)

        GlideApp.with(this)
            .load(storageRef)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the image view is hidden and a placeholder shown; returning true
                    // tells Glide the failure is handled, so it sets no error drawable on the
                    // target.
                    ivImage.visibility = View.INVISIBLE
                    ivPlaceholderImage.visibility = View.VISIBLE

                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide put the drawable into ivImage with the cross-fade
                    // transition.
                    return false
                }

            })
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(ivImage)

        listenType = intent?.extras?.getString(ViewNavigator.BUNDLE_LISTEN_TYPE_KEY)
        tvName.text = listen?.title

        if (listenType == "nature") {
            exo_position.visibility = View.INVISIBLE
            exo_progress.visibility = View.INVISIBLE
            exo_duration.visibility = View.INVISIBLE
            ivRewind.visibility = View.INVISIBLE
            ivFastForward.visibility = View.INVISIBLE
        }

        // Alpha 0.6 marks a file already saved, and in that case a tap does nothing because the
        // click handler checks the same condition.
        iv_download.alpha = if (viewModel.isListenFileSaved(listen!!)) 0.6f else 1f
        iv_download.setOnClickListener {
            if (!viewModel.isListenFileSaved(listen!!)) {
                // The download starts only from onPermissionGranted, after Dexter grants storage
                // permission.
                PermissionUtil.checkStoragePermission(
                    this,
                    object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                            // The returned LiveData reports whether a download is running; while
                            // it is, the progress indicator replaces the download button.
                            val downloadLive = viewModel.downloadMedia(listen!!)

                            iv_download.visibility = View.INVISIBLE
                            clpb_progress.visibility = View.VISIBLE

                            downloadLive.observe(this@PlayerActivity, object : Observer<Boolean> {
                                override fun onChanged(isDownloading: Boolean?) {
                                    // Only a non-null false ends the download state, while true or
                                    // null keeps the spinner. Observers are removed so later
                                    // emissions cannot toggle the views again. Alpha is recomputed
                                    // because the download may have ended without a saved file.
                                    if (isDownloading != null && !isDownloading) {
                                        downloadLive.removeObservers(this@PlayerActivity)

                                        iv_download.visibility = View.VISIBLE
                                        clpb_progress.visibility = View.INVISIBLE

                                        iv_download.alpha =
                                            if (viewModel.isListenFileSaved(listen!!)) 0.6f else 1f
                                    }
                                }
                            })
                        }

                        // Denial leaves the UI as it is, so the user can tap again to be asked
                        // again.
                        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        }

                        override fun onPermissionRationaleShouldBeShown(
                            permission: PermissionRequest?,
                            token: PermissionToken?
                        ) {
                            // Continuing the request shows the system permission dialog without
                            // any custom rationale.
                            token?.continuePermissionRequest()
                        }
                    }
                )
            }
        }

        ivClose.setOnClickListener {
            finish()
        }

        val uriLiveData = viewModel.getAudioUri(listen!!)

        // Each non-null URI starts the service with the path and with whether the file is saved
        // locally; null emissions are ignored.
        uriLiveData.observe(this, object : Observer<Uri?> {
            override fun onChanged(uri: Uri?) {
                if (uri != null) {
                    val intent = Intent(this@PlayerActivity, AudioService::class.java)
                    intent.putExtra(AudioService.AUDIO_FILE_PATH, uri.toString())
                    intent.putExtra(AudioService.IS_DOWNLOADED, viewModel.isListenFileSaved(listen!!))

                    ContextCompat.startForegroundService(this@PlayerActivity, intent)
                }
            }
        })

        // Any non-null error triggers showError, and the error is cleared in the view model only
        // after the fade-out finishes.
        viewModel.getErrorLive().observe(this, object : Observer<Throwable> {
            override fun onChanged(error: Throwable?) {
                if (error != null) {
                    showError()
                }
            }
        })

        addBottomInset()
        initAuthorBio()
    }

    // Fades tvError in over 100 ms, keeps it visible through a 1000 ms start delay, then fades it
    // out over 100 ms. Chaining the fade-out inside onAnimationEnd orders the steps, and
    // clearError runs only at the very end.
    private fun showError() {
        tvError.animate()
            .setDuration(100)
            .alpha(1f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    tvError.animate()
                        .setDuration(100)
                        .setStartDelay(1000)
                        .alpha(0f)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                viewModel.clearError()
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                            override fun onAnimationStart(animation: Animator?) {
                            }
                        })
                        .start()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            .start()
    }

    private fun initAuthorBio() {
        // The sheet is hideable, skips the collapsed state and has a peek height of 0, so it moves
        // only between hidden and expanded and starts hidden.
        val behavior = BottomSheetBehavior.from(cl_author_bio)
        behavior.isHideable = true
        behavior.skipCollapsed = true
        behavior.peekHeight = 0
        behavior.state = STATE_HIDDEN

        listen?.let { listen ->
            if (listen.author.id.isNotEmpty()) {
                tv_author_name.text = listen.author.name
                tv_author_bio.text = listen.author.bio

                val storage = FirebaseStorage.getInstance()
                // Avatars come from listen/authors/<avatar>.
                val storageRef =
                    storage.reference.child("listen").child("authors").child(listen.author.avatar)

                GlideApp.with(this)
                    .load(storageRef)
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions().override(getDp(60), getDp(60)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_author_image)

                iv_bio.setOnClickListener {
                    behavior.state = STATE_EXPANDED
                }

                iv_author_bio_close.setOnClickListener {
                    behavior.state = STATE_HIDDEN
                }

                behavior.setBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // The background's alpha follows the slide offset, so it is fully opaque
                        // when the sheet is expanded at offset 1.
                        if (slideOffset <= 1) {
                            bottom_sheet_background.alpha = slideOffset
                        }
                    }
                })
            }
        }
    }

    // Runs from onServiceConnected. The controller is always shown: timeout 0, no hide on touch,
    // auto show. The transparent shutter and kept content leave the last frame visible when the
    // player resets.
    private fun initPlayerView(serviceBinder: AudioService.AudioServiceBinder) {
        audioService = serviceBinder
        playerView.player = serviceBinder.getExoPlayerInstance()
        playerView.setControllerHideOnTouch(false)
        playerView.setControllerAutoShow(true)
        playerView.setControllerShowTimeoutMs(0)
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView.setKeepContentOnPlayerReset(true)

        // The title reaches the service in its own intent; this line requires listen and its title
        // to be non-null.
        if (listen?.title?.isNotEmpty()!!) {
            val intent = Intent(this, AudioService::class.java)
            intent.putExtra(AudioService.AUDIO_TITLE, listen?.title)
            ContextCompat.startForegroundService(this@PlayerActivity, intent)
        }

        // Play and pause are sent as intents with PLAY_PAUSE_ACTION 1 for play and 0 for pause,
        // not as direct calls on the player, so the service's handling of those extras applies.
        exo_play.setOnClickListener {
            val intent = Intent(this, AudioService::class.java)
            intent.putExtra(AudioService.PLAY_PAUSE_ACTION, 1)
            ContextCompat.startForegroundService(this@PlayerActivity, intent)
        }

        exo_pause.setOnClickListener {
            val intent = Intent(this, AudioService::class.java)
            intent.putExtra(AudioService.PLAY_PAUSE_ACTION, 0)
            ContextCompat.startForegroundService(this@PlayerActivity, intent)
        }

        ivRewind.setOnClickListener {
            val intent = Intent(this, AudioService::class.java)
            // Rewind and fast-forward share MILLISECONDS_TO_REWIND, and the sign of SEEK_TO_VALUE
            // gives the direction.
            intent.putExtra(AudioService.SEEK_TO_VALUE, -AudioService.MILLISECONDS_TO_REWIND)
            ContextCompat.startForegroundService(this@PlayerActivity, intent)
        }

        ivFastForward.setOnClickListener {
            val intent = Intent(this, AudioService::class.java)
            intent.putExtra(AudioService.SEEK_TO_VALUE, AudioService.MILLISECONDS_TO_REWIND)
            ContextCompat.startForegroundService(this@PlayerActivity, intent)
        }
    }

    override fun onDestroy() {
        // The cancel intent is sent only when a bound service reports being in the foreground; a
        // null binder or service skips it.
        if (audioService?.getAudioService()?.isInForeground == true) {
            val intent = Intent(this, AudioService::class.java)
            intent.putExtra(AudioService.CANCEL_NOTIFICATION, true)
            ContextCompat.startForegroundService(this@PlayerActivity, intent)
        }

        // The player is detached before unbinding so the view no longer holds the service's
        // player.
        playerView.player = null

        unbindService(connection)

        super.onDestroy()
    }

    private fun addBottomInset() {
        // Sets the root's bottom padding to the system bottom inset plus 2 dp. At density 3 with a
        // 48 px inset this gives 48 + 6 = 54 px. Horizontal padding is forced to 0 and top padding
        // kept.
        ViewCompat.setOnApplyWindowInsetsListener(
            cl_root,
            object : OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(
                    view: View?,
                    insets: WindowInsetsCompat?
                ): WindowInsetsCompat? {
                    if (insets == null) return insets

                    cl_root.setPadding(
                        0,
                        cl_root.paddingTop,
                        0,
                        insets.systemWindowInsetBottom + (2 * resources.displayMetrics.density).toInt()
                    )

                    // Insets are returned unconsumed, so child views also receive them.
                    return insets
                }
            })
    }

    // Converts dp to px with the system display density, and the added 0.5 rounds to the nearest
    // pixel; 60 dp at density 2.625 gives 157.5 + 0.5, truncated to 158.
    private fun getDp(dp: Int): Int {
        val displayMetrics = Resources.getSystem().displayMetrics
        return (dp * displayMetrics.density + 0.5f).toInt()
    }
}
