/*
 * Robolectric tests of NativeSurveyActivity on a two-step survey whose page 0 asks for a name, so
 * pages run 0 to 2. page() finds the ViewPager2's current page through its inner RecyclerView and
 * waits for the holder to bind. answer() builds on it to fill in the name and pick the first item
 * on each step. The tests check that answers are stored under users/<uid> for a signed-in user,
 * and that a signed-out user's answers wait for registration. They also check that going back to
 * the name page keeps the picked answer, and that without a survey extra the screen opens
 * DeviceActivity.
 */
package co.bradeza.sleep.presentation

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.bradeza.sleep.R
import co.bradeza.sleep.domain.entities.NativeSurvey
import co.bradeza.sleep.nextStartedActivity
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity
import co.bradeza.sleep.presentation.activities.DeviceActivity
import co.bradeza.sleep.presentation.activities.LoginActivity
import co.bradeza.sleep.presentation.activities.NativeSurveyActivity
import co.bradeza.sleep.resetStandIns
import co.bradeza.sleep.storedDocument
import co.bradeza.sleep.until
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import org.apmem.tools.layouts.FlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SurveyTest {

    @After
    fun reset() = resetStandIns()

    /**
     * The version "4" must end up stored as introVersion. Each step offers two answers, which
     * gives two item views per step page.
     */
    private val survey = NativeSurvey(true, "4", arrayListOf(
        NativeSurvey.Step("How do you sleep?", arrayListOf("Well", "Badly"), NativeSurvey.Step.Icon("ic_check")),
        NativeSurvey.Step("What keeps you awake?", arrayListOf("Noise", "Stress"), NativeSurvey.Step.Icon("ic_check"))))

    private fun open(): NativeSurveyActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NativeSurveyActivity::class.java)
            .putExtra("nativeSurvey", survey).putExtra("nativeSurveyIsIntro", true)
        return Robolectric.buildActivity(NativeSurveyActivity::class.java, intent).setup().get()
    }

    private fun NativeSurveyActivity.page(): View {
        val pager = findViewById<ViewPager2>(R.id.vp_steps)
        // ViewPager2 holds its pages in an internal RecyclerView as its first child, and that view
        // is the only way to reach a page's views.
        val pages = pager.getChildAt(0) as RecyclerView
        lateinit var page: View
        // The holder for the current item may not exist right after a page change, so this waits
        // until it is bound.
        until { pages.findViewHolderForAdapterPosition(pager.currentItem)?.itemView?.also { page = it } != null }
        return page
    }

    /** Types the name, then picks the first answer of each step and goes on. */
    private fun NativeSurveyActivity.answer(name: String) {
        val nameField = page().findViewById<TextInputEditText>(R.id.tiet_name)
        // Pressing DONE with an empty name must not advance, which the next line asserts.
        nameField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(0, findViewById<ViewPager2>(R.id.vp_steps).currentItem)
        nameField.setText(name)
        nameField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Steps 1 and 2 are the pages after the name page. Next stays disabled until an item is
        // picked.
        for (step in 1..2) {
            until { findViewById<ViewPager2>(R.id.vp_steps).currentItem == step }
            val next = findViewById<View>(R.id.btn_next)
            assertFalse(next.isEnabled)
            page().findViewById<FlowLayout>(R.id.fl_step_items).getChildAt(0).performClick()
            assertTrue(next.isEnabled)
            // On the last step Next ends the survey, so callers then read the activity it started.
            next.performClick()
        }
    }

    @Test
    fun answersAreSentForTheSignedInUser() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.co", "secret1")
        open().answer("Ann")
        assertEquals(ConnectDeviceActivity::class.java.name, nextStartedActivity().component!!.className)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // storedDocument returns the stored fields. The name is the one typed, and introVersion
        // comes from the survey.
        val stored = storedDocument("users/$uid")!!
        assertEquals("Ann", stored["name"])
        assertEquals("4", stored["introVersion"])
    }

    @Test
    fun answersGivenSignedOutWaitForTheNextLogin() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.co", "secret1")
        // Signing out leaves no current user, so finishing the survey opens login instead of
        // storing the answers.
        FirebaseAuth.getInstance().signOut()
        open().answer("Bob")
        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The form is switched to registration and submitted with the same email and password.
        // Afterwards the name typed in the survey, Bob, must appear under the new user's uid.
        login.findViewById<View>(R.id.tv_form_type_reg).performClick()
        login.findViewById<TextInputEditText>(R.id.tiet_email).setText("a@b.co")
        login.findViewById<TextInputEditText>(R.id.tiet_pass).setText("secret1")
        login.findViewById<View>(R.id.btn_proceed).performClick()
        assertEquals(ConnectDeviceActivity::class.java.name, nextStartedActivity().component!!.className)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals("Bob", storedDocument("users/$uid")!!["name"])
    }

    @Test
    fun editingTheNameKeepsTheNextPageAsItWas() {
        val screen = open()
        val pager = screen.findViewById<ViewPager2>(R.id.vp_steps)
        val nameField = screen.page().findViewById<TextInputEditText>(R.id.tiet_name)
        // "An" is typed first, then replaced by "Ann" after a visit to step 1, to show that the
        // second visit rebuilds the greeting but keeps the selection.
        nameField.setText("An")
        nameField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        screen.until { pager.currentItem == 1 }
        screen.page().findViewById<FlowLayout>(R.id.fl_step_items).getChildAt(0).performClick()

        // Passing false for smoothScroll changes currentItem at once, without animation.
        pager.setCurrentItem(0, false)
        // Called only to wait until page 0 is bound again before its field is edited.
        screen.page()
        nameField.setText("Ann")
        nameField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        screen.until { pager.currentItem == 1 }
        // The greeting must show the new name while the step still has its two items and the first
        // one picked earlier stays selected.
        val page = screen.until { page().findViewById<TextView>(R.id.tv_name).text == "Hi Ann!" }.page()
        val items = page.findViewById<FlowLayout>(R.id.fl_step_items)
        assertEquals(2, items.childCount)
        assertTrue(items.getChildAt(0).isSelected)
    }

    @Test
    fun withoutASurveyItGoesToTheDevice() {
        // No extras are passed, so there is no survey to show.
        Robolectric.buildActivity(NativeSurveyActivity::class.java).setup()
        assertEquals(DeviceActivity::class.java.name, nextStartedActivity().component!!.className)
    }
}
