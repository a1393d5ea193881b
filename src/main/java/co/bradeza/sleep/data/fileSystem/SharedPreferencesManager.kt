/*
 * Reads and writes string and boolean settings in one private preferences file. The file is opened
 * through the application context, so the manager keeps no activity alive. Each write is its own
 * edit, applied in memory at once and saved to disk in the background.
 */
package co.bradeza.sleep.data.fileSystem

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value settings of the app, kept in its private shared preferences.
 */
class SharedPreferencesManager(context: Context) {

    companion object {
        private const val PREFERENCES_NAME = "sleep_preferences"
    }

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Null when the key is absent. A key written by the boolean putValue throws ClassCastException
     * here.
     */
    fun getValue(key: String): String? = preferences.getString(key, null)

    /**
     * False when the key was never stored.
     */
    fun getBooleanValue(key: String): Boolean = preferences.getBoolean(key, false)

    fun putValue(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun putValue(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun removeValue(key: String) {
        // Removing a missing key does nothing.
        preferences.edit().remove(key).apply()
    }
}
