package co.bradeza.sleep.presentation.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import co.bradeza.sleep.R

/**
 * This class is responsible for all possible navigations
 * in the view level of application.
 */
class ViewNavigator {

    /**
     * This method finishes current activity and navigates
     * to target activity by passing bundle to it. None
     * for bundle if value passed in is null
     */
    fun navigateAndFinishCurrent(activity: AppCompatActivity, targetActivity: Class<*>, bundle: Bundle?) {
        // The target is started before this activity finishes, so the launch still has a live
        // context and back will not return here.
        navigateTo(activity, targetActivity, bundle)

        // User intended to end current
        activity.finish()
    }

    /**
     * This method simply navigates to given activity with given details
     */
    fun navigateTo(activity: AppCompatActivity, targetActivity: Class<*>, bundle: Bundle?) {
        val intent = Intent(activity, targetActivity)

        // Check if there is bundle to pass
        if (bundle != null) {
            intent.putExtras(bundle)
        }

        // Trigger navigation
        activity.startActivity(intent)
    }

    /**
     * Navigation with result
     */
    fun navigateForResult(activity: AppCompatActivity, targetActivity: Class<*>, bundle: Bundle?, requestCode: Int) {
        // The requestCode comes back in onActivityResult and tells this request apart from others.
        val intent = Intent(activity, targetActivity)

        // Check if there is bundle to pass
        if (bundle != null) {
            intent.putExtras(bundle)
        }

        // Trigger navigation
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Navigation with result
     */
    fun navigateForResult(fragment: Fragment, targetActivity: Class<*>, bundle: Bundle?, requestCode: Int) {
        // Started through the fragment, so the result arrives in the fragment's onActivityResult
        // instead of only the host activity's.
        val intent = Intent(fragment.activity, targetActivity)

        // Check if there is bundle to pass
        if (bundle != null) {
            intent.putExtras(bundle)
        }

        // Trigger navigation
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * Create and return the result for given activity back to caller
     */
    fun returnResult(activity: AppCompatActivity, extra: String, id: Long) {
        // The caller reads the id back with the same extra key it was stored under.
        val intent = Intent()
        intent.putExtra(extra, id)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * Swap fragments
     */
    fun changeFragment(activity: AppCompatActivity,
                       containerId: Int,
                       fragment: Fragment
    ) {
        val transactionManager = activity.supportFragmentManager

        // Add fade animation to the fragment change
        transactionManager
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(containerId, fragment)
                .commit()
    }

    /**
     * Open web url
     */
    fun openUrl(activity: AppCompatActivity, url: String) {
        // ActivityNotFoundException is thrown when no installed app can view the URL.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Sender and receiver must use these same keys for their extras to match.
     */
    companion object {
        // Universal key for sleep record id
        const val BUNDLE_SLEEP_RECORD_ID = "sleep_record_id"
        const val BUNDLE_REPORT_ID = "reportId"
        const val BUNDLE_NATIVE_SURVEY = "nativeSurvey"
        const val BUNDLE_NATIVE_SURVEY_IS_INTRO = "nativeSurveyIsIntro"
        const val BUNDLE_LISTEN_TYPE_KEY = "listenType"
        const val BUNDLE_LISTEN_KEY = "listen"
        const val BUNDLE_TO_DEVICE = "to_device"

        // Static request constants
        const val NIGHT_SCREEN_REQUEST_CODE = 1
    }
}
