/*
 * Names where the device id is stored, and gives receiver forms of the device id and semester
 * helpers.
 */
package whiz.u.library.utility

import android.content.Context
import whiz.u.library.data.entity.Semester

/**
 * Where the device id lives: the preferences file "Device", entry "DeviceId". The app's
 * au.edu.quametra.util saveDeviceId / retrieveDeviceId use the same file and entry, so the id the
 * app registered at login is the one the library sends when it unregisters at sign-out.
 */
internal const val DEVICE_PREFERENCES_NAME = "Device"
/**
 * Changing either value makes an id stored under the old file or entry unreachable, and a new id
 * is then created.
 */
internal const val DEVICE_ID_KEY = "DeviceId"

/**
 * The stored device id; one is created and stored when there is none yet.
 */
fun Context.retrieveDeviceID(): String = retrieveDeviceID(this) ?: ""

/**
 * Same as saveCurrentSemester(context, semester).
 */
fun Context.saveCurrentSemester(semester: Semester) = saveCurrentSemester(this, semester)
