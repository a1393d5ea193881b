package co.bradeza.sleep.presentation.common

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * Custom class to intercept scrolling needs for
 * auto scroller of views
 */
class AutoViewPagerScroller : Scroller {

    // Store a default duration constant
    private val defaultDuration = 2500

    // Simply pass around the call
    constructor(context: Context): super(context)
    constructor(context: Context, interpolator: Interpolator): super(context, interpolator)
    constructor(context: Context, interpolator: Interpolator, flywheel: Boolean): super(context, interpolator, flywheel)

    // Override startScroll to set a custom duration
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Only the four-argument call gets the fixed duration; this overload keeps whatever
        // duration the caller passes.
        super.startScroll(startX, startY, dx, dy, duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        // Replaces the Scroller's own default duration with 2500 ms, so every auto-scroll that
        // uses this overload moves slowly across the page.
        super.startScroll(startX, startY, dx, dy, defaultDuration)
    }

}
