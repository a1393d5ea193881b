/*
 * A selector widget offering three choices for one pulse setting: intensity, duration or pace.
 * During init it inflates its layout and reads the optionsType attribute to choose the title and
 * labels, or icons for pace. It then attaches one shared click listener to the three option
 * containers and tints all of them the normal color. Both clicks and setValue go through
 * selectView, so at most one container is highlighted. A click also maps the container's position
 * (0, 1 or 2) to the string at that index in the current type's resource array and reports it
 * through onItemSelect.
 */
package co.bradeza.sleep.presentation.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import co.bradeza.sleep.R
import kotlinx.android.synthetic.main.view_pulse_adjustments_options.view.*

class PulseAdjustmentOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Fires only on user clicks; setValue highlights a container without notifying this callback.
    var onItemSelect: OnItemSelect? = null
    // Null until the first selection; selectView uses it to restore the previous container's
    // normal tint.
    private var selectedView: View? = null
    // Indices 0, 1 and 2 of each array map to the left, middle and right containers, so each array
    // needs at least three entries.
    private val intensityValues: Array<String> = context.resources.getStringArray(R.array.pulse_intensity_values)
    private val durationValues: Array<String> = context.resources.getStringArray(R.array.pulse_duration_values)
    private val paceValues: Array<String> = context.resources.getStringArray(R.array.pulse_pace_values)
    // Assigned only in initOptions, so setValue and the click mapping need the view to have been
    // built with attrs carrying a recognized optionsType.
    private lateinit var viewType: OptionsType

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pulse_adjustments_options, this)

        // When attrs is null, nothing is configured and no click listeners are attached.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.PulseAdjustmentOptionsView).apply {
                // optionsType is the only attribute read from this styleable; when it is absent
                // the default 0 picks INTENSITY.
                initOptions(getInt(R.styleable.PulseAdjustmentOptionsView_optionsType, 0))
                initOptionsClicks()
                // Releases the TypedArray once the single attribute has been read.
                recycle()
            }
        }

        // The safe call skips tinting for any container that has no background drawable.
        ll_left_option.background?.setTint(ContextCompat.getColor(context, R.color.colorPulseSettingItemNormal))
        ll_middle_option.background?.setTint(ContextCompat.getColor(context, R.color.colorPulseSettingItemNormal))
        ll_right_option.background?.setTint(ContextCompat.getColor(context, R.color.colorPulseSettingItemNormal))
    }

    // Matches value against the first three entries of the current type's array; a value matching
    // none of them leaves the selection unchanged. For example, with DURATION and a value equal to
    // durationValues[1], the middle container is highlighted.
    fun setValue(value: String) {
        when (viewType) {
            OptionsType.INTENSITY -> {
                when(value) {
                    intensityValues[0] -> { selectView(ll_left_option) }
                    intensityValues[1] -> { selectView(ll_middle_option) }
                    intensityValues[2] -> { selectView(ll_right_option) }
                }
            }
            OptionsType.DURATION -> {
                when(value) {
                    durationValues[0] -> { selectView(ll_left_option) }
                    durationValues[1] -> { selectView(ll_middle_option) }
                    durationValues[2] -> { selectView(ll_right_option) }
                }
            }
            OptionsType.PACE -> {
                when(value) {
                    paceValues[0] -> { selectView(ll_left_option) }
                    paceValues[1] -> { selectView(ll_middle_option) }
                    paceValues[2] -> { selectView(ll_right_option) }
                }
            }
        }
    }

    // The same listener serves all three containers: it highlights the clicked one first and then
    // reports its value.
    private fun initOptionsClicks() {
        val selectListener = object : OnClickListener {
            override fun onClick(view: View?) {
                selectView(view!!)
                onItemSelect?.onSelect(getSelectedValue(view))
            }
        }
        ll_left_option.setOnClickListener(selectListener)
        ll_right_option.setOnClickListener(selectListener)
        ll_middle_option.setOnClickListener(selectListener)
    }

    // Maps a container id to its position's value; any other id yields null, which onSelect
    // accepts.
    private fun getSelectedValue(view: View) = when (view.id) {
        R.id.ll_left_option -> {
            getLeftValue()
        }
        R.id.ll_right_option -> {
            getRightValue()
        }
        R.id.ll_middle_option -> {
            getMidValue()
        }
        else -> {
            null
        }
    }

    // Left is always index 0 of the array for viewType; getMidValue and getRightValue use indices
    // 1 and 2 the same way.
    private fun getLeftValue() = when (viewType) {
        OptionsType.INTENSITY -> {
            intensityValues[0]
        }
        OptionsType.DURATION -> {
            durationValues[0]
        }
        OptionsType.PACE -> {
            paceValues[0]
        }
    }

    private fun getMidValue() = when (viewType) {
        OptionsType.INTENSITY -> {
            intensityValues[1]
        }
        OptionsType.DURATION -> {
            durationValues[1]
        }
        OptionsType.PACE -> {
            paceValues[1]
        }
    }

    private fun getRightValue() = when (viewType) {
        OptionsType.INTENSITY -> {
            intensityValues[2]
        }
        OptionsType.DURATION -> {
            durationValues[2]
        }
        OptionsType.PACE -> {
            paceValues[2]
        }
    }

    // The old selection is retinted before the new one, so clicking the same container twice
    // resets it and then highlights it again, leaving it selected.
    private fun selectView(view: View) {
        selectedView?.background?.setTint(ContextCompat.getColor(context, R.color.colorPulseSettingItemNormal))
        view.background?.setTint(
            ContextCompat.getColor(
                context,
                R.color.colorPulseSettingItemSelected
            )
        )
        selectedView = view
    }

    // An integer matching no OptionsType value leaves viewType unset and keeps the layout's own
    // texts. Intensity and duration show the three text labels; pace instead shows the three icons
    // and leaves the text views as the layout defines them.
    private fun initOptions(enum: Int) {
        if (enum == OptionsType.INTENSITY.value) {
            viewType = OptionsType.INTENSITY
            tv_option_left.visibility = View.VISIBLE
            tv_option_middle.visibility = View.VISIBLE
            tv_option_right.visibility = View.VISIBLE
            tv_title.text = context.getString(R.string.pulse_intensity)
            tv_subtitle.text = context.getString(R.string.pulse_intensity_subtitle)
            tv_option_left.text = context.getString(R.string.pulse_intensity_light)
            tv_option_middle.text = context.getString(R.string.pulse_intensity_med)
            tv_option_right.text = context.getString(R.string.pulse_intensity_strong)
        } else if (enum == OptionsType.DURATION.value) {
            viewType = OptionsType.DURATION
            tv_option_left.visibility = View.VISIBLE
            tv_option_middle.visibility = View.VISIBLE
            tv_option_right.visibility = View.VISIBLE
            tv_title.text = context.getString(R.string.pulse_duration)
            tv_subtitle.text = context.getString(R.string.pulse_duration_subtitle)
            tv_option_left.text = context.getString(R.string.pulse_duration_10)
            tv_option_middle.text = context.getString(R.string.pulse_duration_15)
            tv_option_right.text = context.getString(R.string.pulse_duration_20)
        } else if (enum == OptionsType.PACE.value) {
            viewType = OptionsType.PACE
            tv_title.text = context.getString(R.string.pulse_pace)
            tv_subtitle.text = context.getString(R.string.pulse_pace_subtitle)
            iv_option_left.visibility = View.VISIBLE
            iv_option_middle.visibility = View.VISIBLE
            iv_option_right.visibility = View.VISIBLE
        }
    }

    // Receives the resource string for the clicked position, or null for an unrecognized view id.
    interface OnItemSelect {
        fun onSelect(value: String?)
    }

    // value is the integer compared against the optionsType attribute in initOptions.
    enum class OptionsType(val value: Int) {
        INTENSITY(0),
        DURATION(1),
        PACE(2)
    }
}
