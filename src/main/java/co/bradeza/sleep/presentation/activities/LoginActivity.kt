/*
 * Runs the sign-in screen, which switches between registration, login and password-reset forms
 * over a background of slides that advance on a timer. One mutable form mode decides which form is
 * visible and which titles and links appear, and it also decides whether a valid submit registers
 * or logs in. Input is checked through the view model before any request is made. The screen then
 * observes the view model's auth and reset results to hide the progress overlay and either move on
 * or show a dialog. The slide timer is created during setup and cancelled in onDestroy.
 */
package co.bradeza.sleep.presentation.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import co.bradeza.sleep.R
import co.bradeza.sleep.domain.entities.NativeSurvey
import co.bradeza.sleep.presentation.adapters.ImageViewPagerAdapter
import co.bradeza.sleep.presentation.common.AutoViewPagerScroller
import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.viewModels.LoginActivityViewModel
import co.bradeza.sleep.presentation.widgets.UnderlineTextButton
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.guideonemobile.bradeza.presentation.common.SliderTimer
import dagger.android.support.DaggerAppCompatActivity
import java.util.Timer
import javax.inject.Inject

class LoginActivity : DaggerAppCompatActivity() {

    /**
     * Filled by Dagger's injection inside super.onCreate, so it is usable from the first line
     * after that call.
     */
    @Inject
    lateinit var viewModel: LoginActivityViewModel

    @Inject
    lateinit var navigator: ViewNavigator

    /**
     * Set only when the Facebook button is tapped, which is why onActivityResult checks
     * isInitialized before using it.
     */
    private lateinit var fbCallbackManager: CallbackManager
    /**
     * Assigned in enableAutoscroll during onCreate and cancelled unconditionally in onDestroy.
     */
    private lateinit var timer: Timer

    /**
     * Starts as REGISTRATION, so a new screen opens on the registration form until a link or a
     * reset result changes it.
     */
    private var formType = FormType.REGISTRATION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        (findViewById<ViewPager>(R.id.vp_slides)).adapter = ImageViewPagerAdapter(
            arrayOf(R.drawable.auth_background_0, R.drawable.auth_background_1,
                R.drawable.auth_background_2, R.drawable.auth_background_3), this
        )

        // These setup calls all look views up by id, so they must run after setContentView.
        initContentView()
        initPager()
        initButtons()
        initFormTexts()

        viewModel.authResponseLive.observe(this, Observer {
            // Null emissions are ignored, so the overlay stays visible until a real result
            // arrives.
            it?.let {
                (findViewById<LinearLayout>(R.id.ll_progress)).visibility = View.GONE
                if (it.first.success) {
                    // The pair's second value is the optional intro survey that decides the next
                    // screen.
                    navigateToNextScreen(it.second)
                } else {
                    // parseAuthError turns the failure into a string resource id for the dialog.
                    showAuthError(viewModel.parseAuthError(it.first.exception))
                }

            }
        })

        (viewModel.resetPassResponseLive).observe(this, Observer {
            it?.let {
                (findViewById<LinearLayout>(R.id.ll_progress)).visibility = View.GONE
                if (it.success) {
                    showSucceededPasswordRestore()
                } else {
                    showAuthError(viewModel.parseAuthError(it.error))
                }
            }
        })
    }

    /**
     * With no survey the user goes straight to device connection; otherwise the survey is passed
     * on, flagged as the intro one. Either way this screen is finished.
     */
    private fun navigateToNextScreen(introSurvey: NativeSurvey?) {
        if (introSurvey == null) {
            navigator.navigateAndFinishCurrent(this, ConnectDeviceActivity::class.java, null)
        } else {
            val bundle = Bundle()
            bundle.putSerializable(ViewNavigator.BUNDLE_NATIVE_SURVEY, introSurvey)
            bundle.putBoolean(ViewNavigator.BUNDLE_NATIVE_SURVEY_IS_INTRO, true)
            navigator.navigateAndFinishCurrent(this, NativeSurveyActivity::class.java, bundle)
        }
    }

    /**
     * The dialog is non-blocking, so the switch back to the login form below happens at once, not
     * when OK is tapped.
     */
    private fun showSucceededPasswordRestore() {
        AlertDialog.Builder(this)
            .setMessage(R.string.restore_success)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
            .show()

        formType = FormType.LOGIN
        initContentView()
    }

    /**
     * errorMessage is a string resource id, not text.
     */
    private fun showAuthError(errorMessage: Int) {
        AlertDialog.Builder(this)
            .setMessage(errorMessage)
            .setTitle(R.string.error)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Only FORGOT shows the reset form; LOGIN and REGISTRATION share the same email and password
     * form, whose texts differ through initFormTexts. INVISIBLE keeps both forms' space in the
     * layout.
     */
    private fun initContentView() {
        (findViewById<ConstraintLayout>(R.id.cl_login_form)).visibility = if (formType == FormType.FORGOT) View.INVISIBLE else View.VISIBLE
        (findViewById<ConstraintLayout>(R.id.cl_forgot_pass_form)).visibility = if (formType == FormType.FORGOT) View.VISIBLE else View.INVISIBLE
    }

    /**
     * REGISTRATION gets the registration texts and hides the forgot link; every other mode gets
     * the login texts and shows it. Field errors are cleared so a message from one mode does not
     * carry over to the other.
     */
    private fun initFormTexts() {
        (findViewById<TextView>(R.id.tv_title)).text =
            getString(
                when (formType) {
                    FormType.REGISTRATION -> R.string.registration_title
                    else -> R.string.login_title
                }
            )

        (findViewById<TextView>(R.id.tv_subtitle)).text =
            getString(
                when (formType) {
                    FormType.REGISTRATION -> R.string.registration_subtitle
                    else -> R.string.login_subtitle
                }
            )

        (findViewById<Button>(R.id.btn_proceed)).text =
            getString(
                when (formType) {
                    FormType.REGISTRATION -> R.string.registration_title
                    else -> R.string.login_title
                }
            )

        (findViewById<TextView>(R.id.tv_reg_form_title)).visibility =
            if (formType == FormType.REGISTRATION) View.VISIBLE else View.INVISIBLE
        (findViewById<UnderlineTextButton>(R.id.tv_forgot_pass)).visibility =
            if (formType == FormType.REGISTRATION) View.INVISIBLE else View.VISIBLE

        (findViewById<TextInputLayout>(R.id.til_pass)).error = null
        (findViewById<TextInputLayout>(R.id.til_email)).error = null
    }

    private fun initButtons() {
        (findViewById<UnderlineTextButton>(R.id.tv_form_type_reg)).setOnClickListener {
            // The two mode links swap visibility, so only the link to the other mode is shown.
            formType = FormType.LOGIN
            it.visibility = View.INVISIBLE
            (findViewById<UnderlineTextButton>(R.id.tv_form_type_login)).visibility = View.VISIBLE
            initFormTexts()
        }

        (findViewById<UnderlineTextButton>(R.id.tv_form_type_login)).setOnClickListener {
            formType = FormType.REGISTRATION
            it.visibility = View.INVISIBLE
            (findViewById<UnderlineTextButton>(R.id.tv_form_type_reg)).visibility = View.VISIBLE
            initFormTexts()
        }

        (findViewById<Button>(R.id.btn_proceed)).setOnClickListener {
            validateLogin()
        }

        (findViewById<TextInputEditText>(R.id.tiet_pass)).setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                // Pressing Done on the password field submits like the proceed button; returning
                // true consumes the action, while other actions return false and keep their
                // default handling.
                EditorInfo.IME_ACTION_DONE -> {
                    validateLogin()
                    true
                }
                else -> false
            }
        }

        (findViewById<ImageButton>(R.id.btn_fb)).setOnClickListener {
            (findViewById<LinearLayout>(R.id.ll_progress)).visibility = View.VISIBLE
            // The manager is stored before the login starts so that its activity result can be
            // forwarded to it.
            fbCallbackManager = viewModel.signInWithFB()
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
        }

        (findViewById<UnderlineTextButton>(R.id.tv_forgot_pass)).setOnClickListener {
            formType = FormType.FORGOT
            initContentView()
        }

        (findViewById<UnderlineTextButton>(R.id.tv_cancel_forgot)).setOnClickListener {
            formType = FormType.LOGIN
            initContentView()
        }

        (findViewById<Button>(R.id.btn_restore)).setOnClickListener {
            validateRestore()
        }

        (findViewById<UnderlineTextButton>(R.id.tv_privacy)).setOnClickListener {
            navigator.openUrl(this, getString(R.string.privacy_url))
        }
    }

    /**
     * The keyboard is hidden and both fields are checked together, so each field shows its own
     * error or has it cleared. For example, an empty email with a valid password shows only the
     * email error, and no request is made.
     */
    private fun validateLogin() {
        hideKeyboardFrom((findViewById<TextInputEditText>(R.id.tiet_pass)))
        val email = (findViewById<TextInputEditText>(R.id.tiet_email)).text.toString()
        val pass = (findViewById<TextInputEditText>(R.id.tiet_pass)).text.toString()
        val emailError = viewModel.validateEmail(email)
        val passwordError = viewModel.validatePass(pass)
        (findViewById<TextInputLayout>(R.id.til_email)).error =
            if (emailError != null) getString(emailError) else null
        (findViewById<TextInputLayout>(R.id.til_pass)).error =
            if (passwordError != null) getString(passwordError) else null

        if (emailError == null && passwordError == null) {
            (findViewById<LinearLayout>(R.id.ll_progress)).visibility = View.VISIBLE
            // The mode picks the request: LOGIN logs in, and REGISTRATION (the only other mode
            // that shows this form) registers.
            if (formType == FormType.LOGIN) {
                viewModel.loginWithEmail(email, pass)
            } else {
                viewModel.registerWithEmail(email, pass)
            }
        }
    }

    /**
     * An invalid email sets an error on the reset field; a valid one shows the overlay and
     * requests the reset, and the result arrives through resetPassResponseLive.
     */
    private fun validateRestore() {
        val email = (findViewById<TextInputEditText>(R.id.tiet_forgot_email)).text.toString()
        val emailError = viewModel.validateEmail(email)
        if (emailError == null) {
            (findViewById<LinearLayout>(R.id.ll_progress)).visibility = View.VISIBLE
            viewModel.resetPassword(email)
        } else {
            (findViewById<TextInputLayout>(R.id.til_forgot_email)).error = getString(emailError)
        }
    }

    /**
     * Both touch listeners return true, consuming every touch, so the user cannot swipe the slides
     * or tap the indicator dots; the slides only move on the timer. The indicator is linked to the
     * pager so its dots follow the current page.
     */
    private fun initPager() {
        (findViewById<ViewPager>(R.id.vp_slides)).setOnTouchListener { _, _ -> true }
        (findViewById<TabLayout>(R.id.tl_indicator)).setOnTouchListener { _, _ -> true }
        (findViewById<TabLayout>(R.id.tl_indicator)).setupWithViewPager(findViewById(R.id.vp_slides), true)

        enableAutoscroll()
    }

    private fun enableAutoscroll() {
        try {
            // Swap the pager's private scroller for one with a slower, smoother animation
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            // The AccelerateDecelerateInterpolator eases the page change in and out.
            val scroller = AutoViewPagerScroller(this, AccelerateDecelerateInterpolator())
            mScroller.set((findViewById<ViewPager>(R.id.vp_slides)), scroller)
            timer = Timer()
            // The first task runs 4000 ms after scheduling and then every 6000 ms, on the timer's
            // background thread.
            timer.scheduleAtFixedRate(
                SliderTimer(
                    (findViewById<ViewPager>(R.id.vp_slides)),
                    4,
                    this
                ),
                4000,
                6000
            )
        } catch (e: Throwable) {
            throw e
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to the manager returned by signInWithFB so the Facebook login can
        // complete. A recreated screen has no manager, and its login is not waited for.
        if (::fbCallbackManager.isInitialized) fbCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Cancelling stops future runs, so the task no longer touches the pager of a destroyed
        // screen.
        timer.cancel()
        super.onDestroy()
    }

    private fun hideKeyboardFrom(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the given view's window; flag 0 hides the keyboard without extra
        // conditions.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The screen's current form: login and registration share the credential form, and FORGOT
     * shows the reset form.
     */
    private enum class FormType {
        LOGIN,
        REGISTRATION,
        FORGOT
    }
}
