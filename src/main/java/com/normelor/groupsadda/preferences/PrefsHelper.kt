package com.normelor.groupsadda.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences file; values are applied at once in memory.
 */
object PrefsHelper {

    fun getPreferences(context: Context): SharedPreferences {
        // Every caller opens the same file name, so all of them see the same values.
        return context.getSharedPreferences("GroupsAdda", Context.MODE_PRIVATE)
    }

    fun setPreference(prefs: SharedPreferences, key: String, value: String) {
        // apply updates memory at once and writes to disk in the background; the outcome of the
        // write is not reported.
        prefs.edit().putString(key, value).apply()
    }

    fun setPreference(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
