/*
 * Shows the signed-in user's profile screen and sends taps to other screens or to web pages. The
 * injected view model supplies LiveData streams for the Firebase user, the paired-device flag and
 * the display name. Each observer is tied to the view lifecycle and writes into views looked up by
 * id in the inflated layout. All navigation goes through the injected ViewNavigator, which
 * receives the hosting activity cast to AppCompatActivity. Listeners and observers are set up in
 * onViewCreated because every lookup relies on requireView() returning the inflated layout.
 */
package co.bradeza.sleep.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import co.bradeza.sleep.R
import co.bradeza.sleep.presentation.activities.ChangePasswordActivity
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity
import co.bradeza.sleep.presentation.activities.DeviceActivity
import co.bradeza.sleep.presentation.activities.LoginActivity
import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.viewModels.ProfileFragmentViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.auth.FirebaseUser

import javax.inject.Inject

class ProfileFragment : BaseFragment() {
    @Inject lateinit var viewModel: ProfileFragmentViewModel

    @Inject lateinit var viewNavigator: ViewNavigator

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(
                R.id.tv_log_out
        ).setOnClickListener {
            // The view model's logOut is called before leaving for LoginActivity, which is opened
            // with no bundle.
            viewModel.logOut()
            viewNavigator.navigateAndFinishCurrent(activity as AppCompatActivity, LoginActivity::class.java, null)
        }

        viewModel.getUserProfile().observe(
                viewLifecycleOwner,
                Observer { user ->
                    user?.let {
                        setupUserInfo(it)
                    }
                }
        )

        viewModel.hasPairedDevice.observe(
                viewLifecycleOwner,
                Observer { hasPairedDevice ->
                    requireView().findViewById<TextView>(
                            R.id.tv_device_settings
                    ).text = if (hasPairedDevice) {
                        getString(R.string.device_settings)
                    } else {
                        getString(R.string.connect_profile)
                    }

                    // The click listener is set again on each emission and replaces the previous
                    // one, so a tap always uses the newest flag. For example, if false is emitted
                    // and then true, a tap opens DeviceActivity with a null bundle.
                    requireView().findViewById<TextView>(
                            R.id.tv_device_settings
                    ).setOnClickListener {
                        // The bundle is built on every tap but is only passed to
                        // ConnectDeviceActivity, the unpaired case, with BUNDLE_TO_DEVICE set to
                        // true.
                        val bundle = Bundle().apply {
                            putBoolean(ViewNavigator.BUNDLE_TO_DEVICE, true)
                        }
                        viewNavigator.navigateTo(
                                activity as AppCompatActivity,
                                if (hasPairedDevice) {
                                    DeviceActivity::class.java
                                } else {
                                    ConnectDeviceActivity::class.java
                                },
                                if (hasPairedDevice) {
                                    null
                                } else {
                                    bundle
                                }
                        )
                    }
                }
        )

        viewModel.userNameLive.observe(
                viewLifecycleOwner,
                Observer {
                    // A null name is skipped, so the title keeps its previous text.
                    it?.let {
                        requireView().findViewById<TextView>(R.id.tv_title_name).text = it
                    }
                }
        )

        //setup links(urls)
        setupUrls()
    }

    /**
     * Each of the five rows opens the URL held in its string resource through
     * viewNavigator.openUrl.
     */
    private fun setupUrls() {
        requireView().findViewById<TextView>(R.id.tv_how_to).setOnClickListener {
            viewNavigator.openUrl(activity as AppCompatActivity, getString(R.string.support_url))
        }
        requireView().findViewById<TextView>(R.id.tv_faq).setOnClickListener {
            viewNavigator.openUrl(activity as AppCompatActivity, getString(R.string.faq_url))
        }
        requireView().findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            viewNavigator.openUrl(activity as AppCompatActivity, getString(R.string.privacy_url))
        }
        requireView().findViewById<TextView>(R.id.tv_terms).setOnClickListener {
            viewNavigator.openUrl(activity as AppCompatActivity, getString(R.string.terms_of_service_url))
        }
        requireView().findViewById<TextView>(R.id.tv_help).setOnClickListener {
            viewNavigator.openUrl(activity as AppCompatActivity, getString(R.string.bradeza_url))
        }
    }

    private fun setupUserInfo(user: FirebaseUser) {
        // The email is written only when it is neither null nor empty; otherwise the layout's
        // existing text stays.
        if (!user.email.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_title_email).text = user.email
        }
        // The Glide request is bound to this fragment's lifecycle. The avatar is circle-cropped,
        // falls back to the placeholder drawable on error and is cached on disk in both source and
        // transformed form.
        Glide.with(this)
                .load(user.photoUrl)
                .error(R.drawable.ic_avatar_placeholder)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(requireView().findViewById<ImageView>(R.id.iv_avatar))

        // Only the provider entry at index 1 is checked, and the size test keeps that index in
        // range. With a single entry the else branch runs and the change-password row is shown
        // with its listener.
        if (user.providerData.size > 1 && user.providerData[1].providerId == "facebook.com") {
            requireView().findViewById<TextView>(R.id.tv_change_password_settings).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_change_password_settings).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_change_password_settings).setOnClickListener {
                viewNavigator.navigateTo(activity as AppCompatActivity, ChangePasswordActivity::class.java, null)
            }
        }
    }
}
