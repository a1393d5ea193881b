/*
 * Collects the current password, the new password and its confirmation, and sends a change request
 * through the injected view model. Text watchers copy each field into a private string, and the
 * submit button is enabled only when all three are non-empty. The button and the Done key on the
 * confirmation field both run the same submit path, which validates first and shows a progress
 * overlay. The observer on the result LiveData hides the overlay, then closes the screen on
 * success or shows the parsed error under the confirmation field.
 */
package co.bradeza.sleep.presentation.activities

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import co.bradeza.sleep.R
import co.bradeza.sleep.data.entities.ChangePasswordResponse
import co.bradeza.sleep.presentation.viewModels.ChangePasswordActivityViewModel
import dagger.android.support.DaggerAppCompatActivity
import kotlinx.android.synthetic.main.activity_change_password.*
import javax.inject.Inject

class ChangePasswordActivity : DaggerAppCompatActivity() {
    @Inject
    lateinit var viewModel: ChangePasswordActivityViewModel

    /**
     * Copies of the three fields, kept by the text watchers so that each enable check can see all
     * three values whichever field changed.
     */
    private var currentPass = ""
    private var newPass = ""
    private var newConfirmPass = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        iv_back.setOnClickListener { onBackPressed() }

        tiet_current_pass.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                currentPass = s.toString()
                // The same three-way check is repeated in every watcher. With current "a", new "b"
                // and an empty confirmation, the button stays disabled until the third field gets
                // a character.
                btn_change_pass.isEnabled =
                        currentPass.isNotEmpty() &&
                        newPass.isNotEmpty() &&
                        newConfirmPass.isNotEmpty()
            }
        })

        tiet_new_pass.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newPass = s.toString()
                btn_change_pass.isEnabled =
                        currentPass.isNotEmpty() &&
                        newPass.isNotEmpty() &&
                        newConfirmPass.isNotEmpty()
            }
        })

        tiet_conf_new_pass.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newConfirmPass = s.toString()
                btn_change_pass.isEnabled =
                        currentPass.isNotEmpty() &&
                        newPass.isNotEmpty() &&
                        newConfirmPass.isNotEmpty()
            }
        })

        // Only the Done IME action submits and consumes the event. Returning false for other
        // actions leaves them to the default handling.
        tiet_conf_new_pass.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                proceedToChangePass()
                true
            } else {
                false
            }
        }

        btn_change_pass.setOnClickListener { proceedToChangePass() }

        viewModel.getResultLiveData().observe(this, object : Observer<ChangePasswordResponse> {
            override fun onChanged(t: ChangePasswordResponse?) {
                // A null response is ignored, so the progress overlay stays visible until a
                // non-null result arrives.
                t?.let {
                    ll_progress.visibility = View.GONE
                    if (it.success) {
                        onBackPressed()
                    } else {
                        // parseError turns the exception into a string resource id, which
                        // getString resolves for display.
                        til_conf_new_pass.error = getString(viewModel.parseError(it.exception))
                    }
                }
            }
        })
    }

    /**
     * The old error is cleared first so a stale message does not stay after a retry. validate
     * returns a string resource id to show, or null to proceed. Only then are the current and new
     * passwords sent and the overlay shown.
     */
    private fun proceedToChangePass() {
        hideKeyboardFrom(tiet_conf_new_pass)
        til_conf_new_pass.error = null
        val err = viewModel.validate(newPass, newConfirmPass)
        if (err == null) {
            ll_progress.visibility = View.VISIBLE
            viewModel.changePass(currentPass, newPass)
        } else {
            til_conf_new_pass.error = getString(err)
        }
    }

    /**
     * The view's window token picks the window whose soft keyboard is hidden, and flag 0 asks for
     * no special hide options.
     */
    private fun hideKeyboardFrom(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
