package com.guideonemobile.bradeza.presentation.common

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import java.util.TimerTask

/**
 * Advances the slides one page on each tick, back to the first after the last. The timer runs on
 * its own thread, so the page change is posted to the UI thread.
 */
class SliderTimer(
    private val viewPager: ViewPager,
    private val slidesCount: Int,
    private val activity: Activity
) : TimerTask() {

    override fun run() {
        activity.runOnUiThread {
            viewPager.currentItem = (viewPager.currentItem + 1) % slidesCount
        }
    }
}
