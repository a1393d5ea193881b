/*
 * Hosts a bottom navigation bar and swaps the fragment shown in the container to match the
 * selected tab, using the injected navigator. On create it shows the screen for the first menu
 * item, then sends every later selection through the same resolver. On each resume it sets a
 * window-insets listener that pads the bottom of the root by the system bottom inset plus about
 * 2dp.
 */
package co.bradeza.sleep.presentation.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import co.bradeza.sleep.R
import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.fragments.ListenFragment
import co.bradeza.sleep.presentation.fragments.ProfileFragment
import co.bradeza.sleep.presentation.fragments.TrackFragment
import dagger.android.support.DaggerAppCompatActivity
import kotlinx.android.synthetic.main.activity_main.*
import javax.inject.Inject

class MainActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var navigator: ViewNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Dagger base class injects fields during its onCreate, so navigator can only be used
        // after this call.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Set default fragment when app is launched
        resolveBottomBarNavigation(
            bottom_navigation.menu.getItem(0),
            R.id.container
        )
        // Set BottomNavigationView listener
        bottom_navigation.setOnNavigationItemSelectedListener { item ->
            resolveBottomBarNavigation(item, R.id.container)
        }
    }

    /**
     * Every tap builds a new fragment instance. Unknown item ids fall back to the listen screen,
     * always in R.id.container whatever containerId was passed.
     */
    private fun resolveBottomBarNavigation(
        menuItem: MenuItem,
        containerId: Int
    ): Boolean {
        when (menuItem.itemId) {
            R.id.action_listen -> navigator.changeFragment(
                this,
                containerId,
                ListenFragment.newInstance()
            )
            R.id.action_track -> navigator.changeFragment(
                this,
                containerId,
                TrackFragment()
            )
            R.id.action_you -> navigator.changeFragment(
                this,
                containerId,
                ProfileFragment()
            )
            else -> navigator.changeFragment(
                this,
                R.id.container,
                ListenFragment.newInstance()
            )
        }
        // Returning true for every item tells the navigation view to mark the tapped item as
        // selected.
        return true
    }

    override fun onResume() {
        super.onResume()
        addBottomBarInset()
    }

    private fun addBottomBarInset() {
        // Setting a listener replaces any earlier one on root, so calling this on every resume
        // does not stack listeners. The same insets are returned, not consumed. Example: bottom
        // inset 48px at density 3 gives padding 48 + 6 = 54px.
        ViewCompat.setOnApplyWindowInsetsListener(
            root,
            OnApplyWindowInsetsListener { _, insets ->
                insets.also {
                    insets?.let {
                        val bottomBarHeight = insets.systemWindowInsetBottom
                        root.setPadding(
                            0,
                            root.paddingTop,
                            0,
                            bottomBarHeight + (2 * resources.displayMetrics.density).toInt()
                        )
                    }
                }
            })
    }

}
