/*
 * Convenience forms of the stored-settings helpers: each passes its receiver or activity on as the
 * Context argument and returns the helper's result unchanged.
 */
package au.edu.quametra.util

import android.app.Activity
import android.content.Context
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.entity.UserSettingResponse

/*
 * The forms the screens and services call the stored-settings helpers in (receiver Context, or
 * named activity / darkModeSetting arguments); each does what the function it names does.
 */

fun Context.retrieveDeviceId(): String = retrieveDeviceId(this)

/**
 * The extension and plain forms share a name; the call inside resolves to the plain function
 * because it takes this as an explicit argument.
 */
fun Context.retrieveFirebaseToken(): String = retrieveFirebaseToken(this)

fun Context.saveFirebaseToken(token: String) = saveFirebaseToken(this, token)

fun Context.retrieveInstructor(): Instructor? = retrieveInstructor(this)

fun Context.saveInstructor(instructor: Instructor) = saveInstructor(this, instructor)

fun Context.logout() = logout(this)

fun Context.saveAppThemeSetting(darkMode: String) = saveAppThemeSetting(this, darkMode)

fun Context.getNotificationId(): Int = getNotificationId(this)

/**
 * The activity is passed as a named Context argument so the call resolves to the Context helper
 * rather than back to this Activity overload.
 */
fun retrieveUserSetting(activity: Activity): UserSettingResponse? =
    retrieveUserSetting(context = activity as Context)

fun retrieveAppThemeSetting(activity: Activity): String =
    retrieveAppThemeSetting(context = activity as Context)

fun saveAppThemeSetting(activity: Activity, darkModeSetting: String) =
    saveAppThemeSetting(context = activity as Context, darkMode = darkModeSetting)
