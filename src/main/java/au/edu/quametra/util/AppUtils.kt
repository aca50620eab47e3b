/*
 * Stores and reads the dark-mode setting in a private SharedPreferences file, using the same
 * library key as both the file name and the entry key.
 */
package au.edu.quametra.util

import android.content.Context
import androidx.core.content.edit
import whiz.u.library.USparkLibrary
import whiz.u.library.data.enumeration.DarkMode

fun saveAppThemeSetting(context: Context, darkMode: String) {
    val preferences = context.getSharedPreferences(USparkLibrary.sharedPreferenceDarkModeSettingKey, Context.MODE_PRIVATE)
    preferences.edit {
        putString(USparkLibrary.sharedPreferenceDarkModeSettingKey, darkMode)
    }
}

/**
 * Returns DarkMode.LIGHT's type when nothing is saved.
 */
fun retrieveAppThemeSetting(context: Context) =
    context.getSharedPreferences(USparkLibrary.sharedPreferenceDarkModeSettingKey, Context.MODE_PRIVATE).getString(USparkLibrary.sharedPreferenceDarkModeSettingKey, DarkMode.LIGHT.type) ?: DarkMode.LIGHT.type
