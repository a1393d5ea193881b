/*
 * Shows each step of a NativeSurvey as one RecyclerView page, choosing between a welcome page with
 * a text field for steps titled "name" and a regular page with a title, a drawable icon and a flow
 * of tappable items. The name typed on the welcome page is kept in the adapter-wide userName, and
 * the next page is rebound so its greeting picks it up. Finished text input and every change of
 * item selection are reported through OnStepProgressChangeListener. Selection and keyboard state
 * live in each StepHolder.
 */
package co.bradeza.sleep.presentation.adapters

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import co.bradeza.sleep.R
import co.bradeza.sleep.domain.entities.NativeSurvey

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.apmem.tools.layouts.FlowLayout

class SurveyStepsPagerAdapter(
        private val nativeSurvey: NativeSurvey,
        private val onStepProgressChangeListener: OnStepProgressChangeListener) : RecyclerView.Adapter<SurveyStepsPagerAdapter.StepHolder>() {

    /**
     * Shared by all holders: written by the name page's text watcher and read when the greeting
     * page binds. It stays null until the first text change.
     */
    private var userName: String? = null


    interface OnStepProgressChangeListener {
        /**
         * Fired only for IME_ACTION_DONE on the name field, and receives that field itself.
         */
        fun onImeActionDone(step: NativeSurvey.Step, text: String, view: TextInputEditText)
        /**
         * selection is the holder's own selectedStepItems list, which later clicks keep changing.
         */
        fun onStepItemsSelected(step: NativeSurvey.Step, selection: List<String>)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_native_survey_item, parent, false)
        return StepHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if steps is null, so the survey must carry steps before the adapter is used.
        return nativeSurvey.steps!!.size
    }

    override fun onBindViewHolder(holder: StepHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Views are looked up on every use rather than cached, so each bind reads the current layout.
     */
    inner class StepHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * selectedViews holds the item views currently shown as selected, and selectedStepItems
         * holds their strings. Both are toggled together.
         */
        private val selectedViews = ArrayList<View>()
        private val selectedStepItems = ArrayList<String>()
        /**
         * Remembered between layout passes so that the keyboard listener reacts only when the
         * keyboard opens or closes, not on every layout.
         */
        private var isKeyboardShowing = false
        private var keyboardHeight = 0
        /**
         * A null step at this position binds nothing. Titles other than "name" get the greeting
         * only when showName is set and the position is the first page after an optional name
         * page.
         */
        fun bind(position: Int) {
            val step = nativeSurvey.steps?.get(position)
            step?.let { local ->
                if ("name" == local.title) {
                    bindNameStep(local)
                } else {
                    bindRegularStep(local, nativeSurvey.showName && getWithNameStepPosition() == position)
                }
            }
        }

        private fun bindNameStep(step: NativeSurvey.Step) {
            changeItemsVisibility(arrayOf<View>(itemView.findViewById<ImageView>(R.id.iv_runnin_sheep),
                    itemView.findViewById<TextView>(R.id.tv_name),
                    itemView.findViewById<TextView>(R.id.tv_name_subtitle), itemView.findViewById<NestedScrollView>(R.id.nsv_name)), View.VISIBLE)
            itemView.findViewById<TextView>(R.id.tv_name).text = itemView.context.getString(R.string.welcome_to_bradeza)
            itemView.findViewById<TextInputEditText>(R.id.tiet_name).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    if ("name" == step.title) {
                        this@SurveyStepsPagerAdapter.userName = editable.toString()
                        // Rebinds the following page, which must be the greeting page, so "Hi
                        // <name>!" updates as the user types.
                        notifyItemChanged(adapterPosition + 1)
                    }
                }
            })
            itemView.findViewById<TextInputEditText>(R.id.tiet_name).setOnEditorActionListener { textView: TextView, i: Int, _: KeyEvent? ->
                if (i == EditorInfo.IME_ACTION_DONE) {
                    onStepProgressChangeListener.onImeActionDone(step, textView.text.toString(), textView as TextInputEditText)
                    // Returning true consumes Done, and other actions fall through to default
                    // handling.
                    return@setOnEditorActionListener true
                }
                false
            }
            // Detects the keyboard from the gap between the root view height and the bottom of the
            // visible frame. For example, with a root of 2000 and r.bottom at 1200 the gap is 800,
            // above 300 (15%), so the keyboard counts as shown. Because 800 is below 1000 (half
            // the screen), the field stays put. With r.bottom at 900 the gap is 1100, so the field
            // moves to the bottom.
            itemView.viewTreeObserver.addOnGlobalLayoutListener {
                val r = Rect()
                itemView.getWindowVisibleDisplayFrame(r)
                val screenHeight = itemView.rootView.height
                val keypadHeight = screenHeight - r.bottom
                // Gaps of 15% of the screen or less are treated as no keyboard.
                if (keypadHeight > screenHeight * 0.15) {
                    if (!isKeyboardShowing) {
                        keyboardHeight = keypadHeight
                        isKeyboardShowing = true
                        if (screenHeight / 2 < keypadHeight) {
                            itemView.findViewById<NestedScrollView>(R.id.nsv_name).fitsSystemWindows = true
                            (itemView as ViewParent).requestFitSystemWindows()
                            // The cast requires til_name's parent to be a FrameLayout, and fails
                            // otherwise.
                            var layoutParams = itemView.findViewById<TextInputLayout>(R.id.til_name).layoutParams as FrameLayout.LayoutParams
                            layoutParams.gravity = Gravity.BOTTOM
                            itemView.findViewById<TextInputLayout>(R.id.til_name).layoutParams = layoutParams
                        }
                    }
                } else {
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false
                        // Uses the height stored when the keyboard opened, so CENTER is restored
                        // only when BOTTOM was set earlier.
                        if (screenHeight / 2 < keyboardHeight) {
                            itemView.findViewById<NestedScrollView>(R.id.nsv_name).fitsSystemWindows = true
                            (itemView as ViewParent).requestFitSystemWindows()
                            var layoutParams = itemView.findViewById<TextInputLayout>(R.id.til_name).layoutParams as FrameLayout.LayoutParams
                            layoutParams.gravity = Gravity.CENTER
                            itemView.findViewById<TextInputLayout>(R.id.til_name).layoutParams = layoutParams
                        }
                    }
                }
            }
        }

        /**
         * Views collected in itemsToHide are all set VISIBLE below. Without the greeting, the step
         * title is pinned to tv_name's top so it takes the greeting's place.
         */
        private fun bindRegularStep(step: NativeSurvey.Step, withName: Boolean) {
            val itemsToHide = ArrayList<View>()
            if (withName) {
                itemsToHide.add(itemView.findViewById(R.id.tv_name))
                // With userName set, the text is the hi string, a space, the name and "!". With no
                // name it is the hi string and "!".
                val title = itemView.context.getString(R.string.hi) + (this@SurveyStepsPagerAdapter.userName?.let { " $it" } ?: "") + "!"
                itemView.findViewById<TextView>(R.id.tv_name).text = title
            } else {
                var layoutParams = itemView.findViewById<TextView>(R.id.tv_step_title).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToTop = R.id.tv_name
                itemView.findViewById<TextView>(R.id.tv_step_title).requestLayout()
            }
            itemsToHide.addAll(mutableListOf<View>(itemView.findViewById<ConstraintLayout>(R.id.cl_step_content), itemView.findViewById<ImageView>(R.id.iv_survey_image)))
            changeItemsVisibility(itemsToHide.toTypedArray(), View.VISIBLE)
            itemView.findViewById<TextView>(R.id.tv_step_title).text = step.title
            itemView.findViewById<ImageView>(R.id.iv_survey_image).setImageResource(
                    itemView.context.resources.getIdentifier(step.icon?.name, "drawable", itemView.context.packageName)
            )
            val layoutParams = itemView.findViewById<ImageView>(R.id.iv_survey_image).layoutParams as ConstraintLayout.LayoutParams
            // Margins are applied only when both top and right are present, converted from dp to
            // pixels.
            step.icon?.top?.let { top ->
                step.icon?.right?.let { right ->
                    layoutParams.setMargins(0, getDp(top), getDp(right), 0)
                }
            }
            itemView.findViewById<ImageView>(R.id.iv_survey_image).layoutParams = layoutParams
            // A rebound page shows its items once, with the selection it had.
            itemView.findViewById<FlowLayout>(R.id.fl_step_items).removeAllViews()
            // The old item views were just removed, so their references are dropped and rebuilt
            // from selectedStepItems in the loop.
            selectedViews.clear()
            step.items?.let { stepItems ->
                for (currentStepItem in stepItems) {
                    renderStepItem(itemView.context, currentStepItem).apply {
                        // A page that is rebound shows the strings chosen earlier as selected
                        // again.
                        isSelected = selectedStepItems.contains(currentStepItem)
                        if (isSelected) selectedViews.add(this)
                    }.setOnClickListener { view ->
                        if (selectedViews.contains(view)) {
                            view.isSelected = false
                            selectedViews.remove(view)
                        } else {
                            view.isSelected = true
                            selectedViews.add(view)
                        }
                        if (selectedStepItems.contains(currentStepItem)) {
                            selectedStepItems.remove(currentStepItem)
                        } else {
                            selectedStepItems.add(currentStepItem)
                        }
                        // Reports after every toggle, including one that leaves the selection
                        // empty.
                        onStepProgressChangeListener.onStepItemsSelected(step, selectedStepItems)
                    }
                }
            }
        }

        private fun changeItemsVisibility(items: Array<View>, visibility: Int) {
            for (currentItem in items) {
                currentItem.visibility = visibility
            }
        }

        /**
         * Returns 1 when the first step is the name page, so the greeting goes on the page after
         * it, and 0 otherwise.
         */
        private fun getWithNameStepPosition(): Int {
            return if ("name" == nativeSurvey.steps?.get(0)?.title) {
                1
            } else {
                0
            }
        }

        /**
         * Adds the new view to fl_step_items itself, so callers must not add it again.
         */
        private fun renderStepItem(context: Context, stepItem: String): TextView {
            val textView = TextView(context)
            textView.text = stepItem
            textView.textSize = 14f
            textView.typeface = ResourcesCompat.getFont(context, R.font.gotham_rounded_book)
            textView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            val layoutParams = FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textView.setBackgroundResource(R.drawable.step_item_selector)
            layoutParams.setMargins(getDp(5), getDp(10), getDp(5), getDp(10))
            textView.layoutParams = layoutParams
            textView.setPadding(getDp(20), getDp(8), getDp(20), getDp(8))
            itemView.findViewById<FlowLayout>(R.id.fl_step_items).addView(textView)
            return textView
        }

        /**
         * Uses the system display density, not the context's. Adding 0.5 before truncating rounds
         * to the nearest pixel: at density 2.0, 5 dp gives 10.5 and then 10 px, and 20 dp gives 40
         * px.
         */
        private fun getDp(dp: Int): Int {
            val r = Resources.getSystem()
            return (dp * r.displayMetrics.density + 0.5f).toInt()
        }
    }
}
