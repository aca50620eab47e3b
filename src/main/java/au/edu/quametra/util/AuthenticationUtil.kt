/*
 * Keeps the session, device identity, push token, cached instructor and user settings in separate
 * private SharedPreferences files, each file named by one of the constants below. Reads decode the
 * stored JSON with Gson and return null when the data is blank or cannot be parsed. Logout runs
 * through clearApplicationInformation, which resets the theme to light, empties the
 * session-related files and the Storo cache, then starts LoginActivity on a fresh task. The
 * Device, FirebaseToken and Setting files are not in that list, so they outlive logout.
 */
package au.edu.quametra.util

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit

import au.edu.quametra.USparkProApplication
import au.edu.quametra.data.extension.NullStringToEmptyAdapterFactory
import au.edu.quametra.data.extension.toJson
import au.edu.quametra.data.extension.toNullableJson
import au.edu.quametra.presentation.login.LoginActivity

import com.google.gson.GsonBuilder

import java.util.UUID

import st.lowlevel.storo.Storo

import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.entity.UserSettingResponse
import whiz.u.library.data.enumeration.DarkMode

private const val KEY_AUTHENTICATION_INFORMATION = "authenticationInformation"
private const val KEY_DEVICE_ID = "DeviceId"
private const val KEY_FIREBASE_TOKEN = "FirebaseToken"
private const val KEY_AUTHENTICATION = "Authentication"
private const val KEY_INSTRUCTOR = "Instructor"
private const val KEY_SETTING = "Setting"
/**
 * Has the same value as KEY_INSTRUCTOR, so the profile JSON is stored under the key "Instructor"
 * inside the preferences file that is also named "Instructor".
 */
private const val KEY_INSTRUCTOR_PROFILE = "Instructor"
private const val KEY_USER_SETTING = "UserSetting"
private const val KEY_DEVICE = "Device"
private const val KEY_UUID = "UUID"
private const val KEY_CURRENT_SEMESTER = "CurrentSemester"

fun clearAuthenticationInformation(context: Context) {
    context.getSharedPreferences(KEY_AUTHENTICATION, Context.MODE_PRIVATE).edit {
        clear()
    }
}

fun generateDeviceId(): String {
    return UUID.randomUUID().toString()
}

fun saveDeviceId(context: Context, deviceId: String) {
    context.getSharedPreferences(KEY_DEVICE, Context.MODE_PRIVATE).edit {
        putString(KEY_DEVICE_ID, deviceId)
    }
}

/**
 * Creates the id lazily: a missing or blank stored value gets a new random UUID, which is saved
 * and then returned. Later calls return that same id until the Device file is cleared.
 */
fun retrieveDeviceId(context: Context): String {
    val deviceId = context.getSharedPreferences(KEY_DEVICE, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, "")
    if(deviceId.isNullOrBlank()) {
        val newDeviceId = generateDeviceId()
        saveDeviceId(context, newDeviceId)
        return newDeviceId
    } else {
        return deviceId
    }
}

fun saveFirebaseToken(context: Context, token: String) {
    context.getSharedPreferences(KEY_FIREBASE_TOKEN, Context.MODE_PRIVATE).edit {
        putString(KEY_FIREBASE_TOKEN, token)
    }
}

fun retrieveFirebaseToken(context: Context): String {
    // Falls back to an empty string when no token has been saved.
    return context.getSharedPreferences(KEY_FIREBASE_TOKEN, Context.MODE_PRIVATE).getString(KEY_FIREBASE_TOKEN, "") ?: ""
}

fun retrieveUserSetting(context: Context): UserSettingResponse? {
    val preferenceData = context.getSharedPreferences(KEY_SETTING, Context.MODE_PRIVATE).getString(KEY_USER_SETTING, "")
    return if(preferenceData.isNullOrBlank()) {
        null
    } else {
        // Any parse failure is caught and returned as null, the same result as having no stored
        // setting. Dates must match the pattern given to setDateFormat.
        try {
            GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create()
                .fromJson(preferenceData, UserSettingResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }
}

fun saveUserSetting(context: Context, userSettingResponse: UserSettingResponse) {
    val userSettingInformation = userSettingResponse.toNullableJson()
    val sharedPref = context.getSharedPreferences(KEY_SETTING, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putString(KEY_USER_SETTING, userSettingInformation)
        apply()
    }
}

fun retrieveInstructor(context: Context): Instructor? {
    val preferenceData = context.getSharedPreferences(KEY_INSTRUCTOR, Context.MODE_PRIVATE).getString(KEY_INSTRUCTOR_PROFILE, "")
    return if(preferenceData.isNullOrBlank()) {
        null
    } else {
        // Uses the same decoding as retrieveUserSetting, but targets Instructor.
        try {
            GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create()
                .fromJson(preferenceData, Instructor::class.java)
        } catch (e: Exception) {
            null
        }
    }
}

fun saveInstructor(context: Context, instructor: Instructor) {
    val instructorInformation = instructor.toJson()
    val sharedPref = context.getSharedPreferences(KEY_INSTRUCTOR, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putString(KEY_INSTRUCTOR_PROFILE, instructorInformation)
        apply()
    }
}

fun logout(context: Context) {
    // Registers an empty header first, then wipes the stored state.
    USparkProApplication.registerHeader("")
    clearApplicationInformation(context)

    val intent = Intent(context, LoginActivity::class.java)
    // CLEAR_TASK together with NEW_TASK drops the existing back stack, so the user cannot navigate
    // back into earlier screens. NEW_TASK also lets a context that is not an Activity start the
    // activity.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
}

fun clearApplicationInformation(context: Context)  {
    val keyList = listOf(
        KEY_AUTHENTICATION,
        KEY_AUTHENTICATION_INFORMATION,
        KEY_UUID,
        KEY_INSTRUCTOR,
        KEY_INSTRUCTOR_PROFILE,
        KEY_CURRENT_SEMESTER
    )
    // Forces the light theme in memory, in AppCompat and in the saved theme setting, so the next
    // screen starts in light mode.
    USparkProApplication.isChangeDarkModeFromSetting = true
    USparkLibrary.isDarkModeEnabled = false
    USparkLibrary.isAutoDarkModeEnabled = false
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    context.saveAppThemeSetting(DarkMode.LIGHT.type)
    // Each listed name is a whole preferences file, and every key in it is cleared.
    for(key in keyList) {
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit {
            clear()
        }
    }
    // Clear storo cache
    Storo.clear()
}
