/*
 * Shows a survey one step per page in a ViewPager2 with swiping turned off, so only the Next
 * button or the keyboard done action on the name step moves forward. The survey and the intro flag
 * come from intent extras, and a missing survey sends the user to DeviceActivity and closes this
 * screen. The adapter reports each selection to the view model, and a non-empty selection enables
 * Next. On the last step, Next submits through the view model, shows progress while sending, then
 * navigates to the screen the view model returns.
 */
package co.bradeza.sleep.presentation.activities

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import co.bradeza.sleep.R
import co.bradeza.sleep.domain.entities.NativeSurvey
import co.bradeza.sleep.presentation.adapters.SurveyStepsPagerAdapter
import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.viewModels.NativeSurveyViewModel
import com.google.android.material.textfield.TextInputEditText
import dagger.android.support.DaggerAppCompatActivity
import kotlinx.android.synthetic.main.activity_native_survey.*
import javax.inject.Inject

class NativeSurveyActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModel: NativeSurveyViewModel

    @Inject
    lateinit var viewNavigator: ViewNavigator

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_survey)

        // A missing extra gives null, but an extra of another type makes the cast throw.
        val nativeSurvey = intent?.extras?.getSerializable(ViewNavigator.BUNDLE_NATIVE_SURVEY) as NativeSurvey?
        val nativeSurveyIsIntro = intent?.extras?.getBoolean(ViewNavigator.BUNDLE_NATIVE_SURVEY_IS_INTRO, false) ?: false
        if (nativeSurvey == null)
            // Execution still continues to the version assignment below, which then receives null.
            viewNavigator.navigateAndFinishCurrent(
                this,
                DeviceActivity::class.java,
                null
            )
        else {
            initSteps(nativeSurvey, nativeSurveyIsIntro)
            viewModel.surveyName = "intro"
        }
        viewModel.surveyVersion = nativeSurvey?.version
    }

    private fun initSteps(nativeSurvey: NativeSurvey, isIntro: Boolean) {
        // The intro survey starts with an extra step asking for the user's name
        if (isIntro) {
            // When steps is null nothing is inserted. Otherwise every real step shifts one
            // position later, so with the intro the first real step sits at position 1, which
            // matches the indicator cases below.
            nativeSurvey.steps?.add(0, NativeSurvey.Step("name", null, null))
        }

        val adapter = SurveyStepsPagerAdapter(nativeSurvey, object : SurveyStepsPagerAdapter.OnStepProgressChangeListener {
            override fun onStepItemsSelected(step: NativeSurvey.Step, selection: List<String>) {
                viewModel.addSurveyAnswers(step, selection)
                // Next is enabled and fully opaque only while at least one item is selected, and
                // dimmed to 0.5 when the selection is empty.
                btn_next.isEnabled = selection.isNotEmpty()
                btn_next.alpha = if (selection.isNotEmpty()) 1f else 0.5f
            }

            override fun onImeActionDone(step: NativeSurvey.Step, text: String, view: TextInputEditText) {
                // The done action advances only from the name step with non-empty text, and other
                // steps ignore it.
                if (step.title == "name" && text.isNotEmpty()) {
                    vp_steps.setCurrentItem(vp_steps.currentItem + 1, true)
                    // The keyboard is hidden 100ms after the page change starts.
                    Handler().postDelayed({ hideKeyboardFrom(view) }, 100)
                    viewModel.userName = text
                }
            }
        })

        vp_steps.adapter = adapter
        vp_steps.isUserInputEnabled = false
        ViewCompat.setNestedScrollingEnabled(vp_steps, true)
        vp_steps.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each new page starts with Next disabled until the adapter reports a non-empty
                // selection.
                btn_next.isEnabled = false
                // The name step hides the controls, so it can only move forward through the done
                // action.
                cl_controls.visibility = if (nativeSurvey.steps?.get(position)?.title == "name") View.GONE else View.VISIBLE
                if (cl_controls.visibility == View.VISIBLE) {
                    // Positions 1 to 3 turn their indicator white and nothing turns it back, so
                    // indicators stay lit as the user advances. Example: reaching position 2
                    // whitens v_second_position, and any other position changes nothing.
                    when (position) {
                        1 -> v_first_position.setBackgroundColor(
                            ContextCompat.getColor(
                                this@NativeSurveyActivity,
                                android.R.color.white
                            )
                        )
                        2 -> v_second_position.setBackgroundColor(
                            ContextCompat.getColor(
                                this@NativeSurveyActivity,
                                android.R.color.white
                            )
                        )
                        3 -> v_third_position.setBackgroundColor(
                            ContextCompat.getColor(
                                this@NativeSurveyActivity,
                                android.R.color.white
                            )
                        )
                    }
                }
            }
        })

        btn_next.setOnClickListener {
            // If steps is null, lastIndex is null and this never matches, so Next always just
            // advances.
            if (vp_steps.currentItem == nativeSurvey.steps?.lastIndex) {
                // While the boolean is true the progress view shows. When it turns false, the next
                // screen is requested, and a null result leaves the user on this screen.
                viewModel.sendSurvey().observe(this, Observer { sendingSurvey->
                    if (sendingSurvey) ll_progress.visibility = View.VISIBLE
                    else {
                        viewModel.getNextScreen().observe(this, Observer {
                            if (it != null)
                                viewNavigator.navigateAndFinishCurrent(
                                    this,
                                    it,
                                    null
                                )
                        })
                    }
                })
            } else {
                vp_steps.setCurrentItem(vp_steps.currentItem + 1, true)
                // Only the alpha is set here, because onPageSelected already disables the button
                // for the new page.
                btn_next.alpha = 0.5f
            }
        }
    }

    /**
     * Returns the top edge of the window's visible frame, which is the space that system bars take
     * at the top of the screen.
     */
    private fun getStatusBarHeight(): Int {
        val rectangle = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rectangle)
        return rectangle.top
    }

    fun hideKeyboardFrom(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the view's window token with no flags, so the keyboard closes for whichever window
        // holds the view.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
