/*
 * Exercises LoginActivity: form validation and registration, login with its error dialogs and
 * survey routing, the slides that advance on their own, the forgotten-password form, and Facebook
 * sign-in. submit() fills in the email and password and taps proceed. dialogMessage() waits for a
 * dialog newer than the last one and returns its text, checking that the progress view is hidden
 * by then. Success paths are read from the next started intent: ConnectDeviceActivity after
 * registering or a Facebook sign-in, and NativeSurveyActivity when the intro survey is due after
 * login.
 */
package co.bradeza.sleep.presentation

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import co.bradeza.sleep.R
import co.bradeza.sleep.domain.entities.NativeSurvey
import co.bradeza.sleep.nextStartedActivity
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity
import co.bradeza.sleep.presentation.activities.LoginActivity
import co.bradeza.sleep.presentation.activities.NativeSurveyActivity
import co.bradeza.sleep.resetStandIns
import co.bradeza.sleep.until
import com.facebook.login.LoginManager
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @After
    fun reset() = resetStandIns()

    /**
     * Built when the field is initialised, so each test gets its own screen, since JUnit creates a
     * new instance for each test.
     */
    private val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun text(id: Int, value: String) = login.findViewById<TextView>(id).setText(value)
    private fun click(id: Int) = login.findViewById<View>(id).performClick()
    private fun error(id: Int) = login.findViewById<TextInputLayout>(id).error?.toString()

    private fun submit(email: String, password: String) {
        text(R.id.tiet_email, email)
        text(R.id.tiet_pass, password)
        click(R.id.btn_proceed)
    }

    /** The message of the dialog that the screen shows next, which also hides the progress. */
    private fun dialogMessage(): String {
        // Remembered so that a dialog shown earlier is not mistaken for the next one.
        val before = ShadowDialog.getLatestDialog()
        login.until { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        assertEquals(View.GONE, login.findViewById<View>(R.id.ll_progress).visibility)
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    }

    private fun string(id: Int) = login.getString(id)
    /**
     * Reads the flag that a successful login leaves in "sleep_preferences".
     */
    private fun loggedIn() = login.getSharedPreferences("sleep_preferences", 0).getBoolean("has_logged_in", false)

    @Test
    fun registerValidatesTheFormAndRoutesOn() {
        // An empty email and a five-character password each get an error.
        submit("", "12345")
        assertEquals(string(R.string.email_error_empty), error(R.id.til_email))
        assertEquals(string(R.string.pass_invalid), error(R.id.til_pass))
        submit("not-an-email", "123456")
        assertEquals(string(R.string.email_error_bad_format), error(R.id.til_email))
        // Six characters pass the password check, so its error is cleared while the email's format
        // error shows.
        assertNull(error(R.id.til_pass))

        // The user is registered and then signed out, so the address exists but nobody is logged
        // in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@b.co", "secret1")
        FirebaseAuth.getInstance().signOut()
        submit("taken@b.co", "secret1")
        assertEquals(string(R.string.registration_error_email_is_occupied), dialogMessage())
        assertFalse(loggedIn())

        submit("new@b.co", "secret1")
        // A new registration leads to ConnectDeviceActivity and leaves the new user signed in.
        assertEquals(ConnectDeviceActivity::class.java.name, nextStartedActivity().component!!.className)
        assertEquals("new@b.co", FirebaseAuth.getInstance().currentUser!!.email)
    }

    @Test
    fun loginShowsItsErrorsThenGoesToTheDueSurvey() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.co", "secret1")
        FirebaseAuth.getInstance().signOut()
        FirebaseFirestore.getInstance().collection("surveys").document("intro").set(NativeSurvey(true, "1", arrayListOf()))
        // From the starting form, tv_form_type_reg switches to the login form, as the title
        // confirms.
        click(R.id.tv_form_type_reg)
        assertEquals(string(R.string.login_title), login.findViewById<TextView>(R.id.tv_title).text)

        submit("x@b.co", "secret1")
        // An unknown email and a wrong password show the same message, and neither one marks the
        // user as logged in.
        assertEquals(string(R.string.login_error_not_registered), dialogMessage())
        submit("a@b.co", "wrong12")
        assertEquals(string(R.string.login_error_not_registered), dialogMessage())
        assertFalse(loggedIn())

        submit("a@b.co", "secret1")
        val next = nextStartedActivity()
        assertEquals(NativeSurveyActivity::class.java.name, next.component!!.className)
        // The survey passed on is the stored one at version "1", since no answers are stored for
        // this user.
        assertEquals("1", (next.getSerializableExtra("nativeSurvey") as NativeSurvey).version)
        assertTrue(loggedIn())
    }

    @Test
    fun slidesAdvanceByThemselvesUntilTheScreenIsGone() {
        // opened after the screen above, so its first slide is due a little later
        val gone = Robolectric.buildActivity(LoginActivity::class.java).setup().pause().stop().destroy().get()
        val pager = login.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_slides)
        // Waits for the live screen to advance. Per the comment above, this happens before the
        // destroyed screen's first slide would be due.
        login.until { pager.currentItem == 1 }
        // A further 1.5 s, followed by running the looper, gives any leftover timer of the
        // destroyed screen time to fire.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, gone.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_slides).currentItem)
    }

    @Test
    fun forgottenPasswordSendsTheResetMail() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.co", "secret1")
        click(R.id.tv_form_type_reg)
        // The forgot link is reached from the login form.
        click(R.id.tv_forgot_pass)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.cl_forgot_pass_form).visibility)

        text(R.id.tiet_forgot_email, "bad")
        click(R.id.btn_restore)
        assertEquals(string(R.string.email_error_bad_format), error(R.id.til_forgot_email))

        text(R.id.tiet_forgot_email, "x@b.co")
        click(R.id.btn_restore)
        // An unregistered address shows the login error. A registered one shows restore_success
        // and switches back to the login form.
        assertEquals(string(R.string.login_error_not_registered), dialogMessage())

        text(R.id.tiet_forgot_email, "a@b.co")
        click(R.id.btn_restore)
        assertEquals(string(R.string.restore_success), dialogMessage())
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.cl_login_form).visibility)
        assertEquals(View.INVISIBLE, login.findViewById<View>(R.id.cl_forgot_pass_form).visibility)
    }

    /**
     * Taps the Facebook button and takes the request launched for a result. It checks that the
     * request carries LoginManager.REQUEST_CODE, then feeds back the given result with the
     * request's own intent.
     */
    private fun facebookReturns(resultCode: Int, data: Intent?) {
        click(R.id.btn_fb)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.ll_progress).visibility)
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals(LoginManager.REQUEST_CODE, request.requestCode)
        // Also takes this launch off the plain started-activity queue, so later
        // nextStartedActivity() checks see only newer intents.
        shadowOf(login).nextStartedActivity
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(login).receiveResult(request.intent, resultCode, data)
    }

    @Test
    fun aFacebookResultReachingTheRecreatedScreenIsDropped() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.btn_fb).performClick()
        val recreated = screen.recreate().get()
        // The result reaches the recreated instance rather than the one that made the request, and
        // it must not close the screen.
        shadowOf(recreated).callOnActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null)
        assertFalse(recreated.isFinishing)
    }

    @Test
    fun facebookTokenSignsInAndCancelOrErrorShowTheDialog() {
        facebookReturns(Activity.RESULT_CANCELED, null)
        assertEquals(string(R.string.auth_request_failed), dialogMessage())
        // RESULT_FIRST_USER is neither OK nor canceled, and it shows the general Facebook error.
        facebookReturns(Activity.RESULT_FIRST_USER, null)
        assertEquals(string(R.string.fb_error), dialogMessage())

        facebookReturns(Activity.RESULT_OK, Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "token-1"))
        assertEquals(ConnectDeviceActivity::class.java.name, nextStartedActivity().component!!.className)
        // The signed-in user's second provider entry must be facebook.com, which shows the token
        // was used to sign in.
        assertEquals("facebook.com", FirebaseAuth.getInstance().currentUser!!.providerData[1].providerId)
    }
}
