/*
 * Compound view that inflates a fixed layout into itself and, when the buttonTitle XML attribute
 * is given, sets that text on its title view.
 */
package co.bradeza.sleep.presentation.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.bradeza.sleep.R

class UnderlineTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_underline_text_button, this)

        attrs?.let {
            val attributes = context.obtainStyledAttributes(it, R.styleable.UnderlineTextButton)

            attributes.getString(R.styleable.UnderlineTextButton_buttonTitle)?.let { text ->
                findViewById<TextView>(R.id.tv_title).text = text
            }

            // The typed array is returned to the system once the attribute has been read.
            attributes.recycle()
        }
    }
}
