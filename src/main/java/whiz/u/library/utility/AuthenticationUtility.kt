package whiz.u.library.utility

import android.content.Context
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.gson.GsonBuilder
import java.util.UUID
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AuthenticationInformation
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.entity.Semester
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.toJson

/**
 * Get student code from local storage
 *
 * @param context : Context
 *
 * @return a [String] object that contains a logged in student code
 */
fun retrieveStudentCode(context: Context): String? {
    // Returns an empty string, not null, when no student has been saved; this file is written by
    // saveStudent together with the serialized student.
    return context.getSharedPreferences("student", Context.MODE_PRIVATE)
        .getString("studentCode", "")
}

/**
 * Get authentication information from local storage
 *
 * @param context : Context
 *
 * @return a [AuthenticationInformation] object. If failed return null
 */
fun retrieveAuthenticationInformation(context: Context): AuthenticationInformation? {
    // Encrypted preferences need a Keystore master key, which is only created from API 23 (M) up;
    // below that the key stays null and is never dereferenced.
    val masterKey =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) MasterKeys.getOrCreate(
            MasterKeys.AES256_GCM_SPEC
        ) else null
    // Below API 23 the same file name is opened as plain private preferences, so the stored JSON
    // is unencrypted on those devices.
    val sharedPrefs =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) EncryptedSharedPreferences.create(
            USparkLibrary.sharedPreferencesAuthenticationInformationKey,
            masterKey!!,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) else context.getSharedPreferences(
            USparkLibrary.sharedPreferencesAuthenticationInformationKey,
            Context.MODE_PRIVATE
        )
    // The preferences file name and the entry key are the same constant.
    val enCodeAuthenticationInformation =
        sharedPrefs.getString(USparkLibrary.sharedPreferencesAuthenticationInformationKey, "")
    // A missing entry comes back as the empty default and yields null without trying to parse.
    if (!enCodeAuthenticationInformation.isNullOrBlank()) {
        try {
            // Null strings are mapped to empty ones, and dates are read as ISO local date-times
            // without a zone, e.g. "2020-01-31T08:15:00".
            val gson =
                GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
            return gson.fromJson(
                enCodeAuthenticationInformation,
                AuthenticationInformation::class.java
            )
        } catch (ex: Exception) {
            // Any malformed or incompatible JSON is logged and treated as "not logged in" by
            // falling through to null.
            ex.printStackTrace()
        }
    }

    return null
}

/**
 * Save authentication information to local storage
 * @param context : Context
 * @param authenticationInformation : authentication information
 */
fun saveAuthenticationInformation(
    context: Context,
    authenticationInformation: AuthenticationInformation
) {
    // Must open the store exactly as retrieveAuthenticationInformation does, or the saved value
    // cannot be read back.
    val masterKey = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) MasterKeys.getOrCreate(
        MasterKeys.AES256_GCM_SPEC
    ) else null
    val sharedPrefs =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) EncryptedSharedPreferences.create(
            USparkLibrary.sharedPreferencesAuthenticationInformationKey,
            masterKey!!,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) else context.getSharedPreferences(
            USparkLibrary.sharedPreferencesAuthenticationInformationKey,
            Context.MODE_PRIVATE
        )
    val enCodeAuthenticationInformation: String? = authenticationInformation.toJson()
    val editor = sharedPrefs.edit()
    editor.putString(
        USparkLibrary.sharedPreferencesAuthenticationInformationKey,
        enCodeAuthenticationInformation
    )
    // apply() writes asynchronously, so a read right after this call still sees the in-memory
    // value, but a process kill may lose it.
    editor.apply()
}

/**
 * Generate device id
 * @return a [String] object that contains generated device id
 */
fun generateDeviceID(): String {
    // A random version 4 UUID, e.g. "3f2a...-4b1c-..." in 36 characters; it does not identify the
    // hardware.
    return UUID.randomUUID().toString()
}

/**
 * Store device ID to local storage
 * @param context : Context
 * @param deviceID : device ID
 */
fun saveDeviceID(context: Context, deviceID: String) {
    val editor =
        context.getSharedPreferences(DEVICE_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
    editor.putString(DEVICE_ID_KEY, deviceID)
    editor.apply()
}

/**
 * Retrieve device ID from local storage
 * @param context : Context
 * @return a [String] object that contains device ID information
 */
fun retrieveDeviceID(context: Context): String? {
    val id = context.getSharedPreferences(DEVICE_PREFERENCES_NAME, Context.MODE_PRIVATE)
        .getString(DEVICE_ID_KEY, "")
    // First call with no stored id creates and persists one, so later calls return the same value.
    if (id.isNullOrBlank()) {
        return generateDeviceID().also { saveDeviceID(context, it) }
    }

    return id
}

/**
 * Store guardian information to local storage
 * @param context : Context
 * @param guardian : guardian information
 */
fun saveGuardian(context: Context, guardian: Guardian) {
    val editor = context.getSharedPreferences(USparkLibrary.sharedPreferencesGuardianKey, Context.MODE_PRIVATE).edit()
    val guardianData = guardian.toJson()
    editor.putString(USparkLibrary.sharedPreferencesGuardianKey, guardianData)
    editor.apply()
}

/**
 * Retrieve guardian information from local storage
 * @param context : Context
 * @return a [Guardian] object that contains guardian information
 */
fun retrieveGuardian(context: Context): Guardian? {
    val guardianJsonData = context.getSharedPreferences(USparkLibrary.sharedPreferencesGuardianKey, Context.MODE_PRIVATE).getString(
        USparkLibrary.sharedPreferencesGuardianKey, "")
    // Blank or missing data yields null; parse failures are logged and also yield null.
    if (!guardianJsonData.isNullOrBlank()) {
        try {
            val gson =
                GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
            return gson.fromJson(guardianJsonData, Guardian::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    return null
}

/**
 * Retrieve student information from local
 * @param context : Context
 * @return a [Student] object that contains the student information
 */
fun retrieveStudent(context: Context): Student? {
    // Reads the same "student" file that also holds "studentCode".
    val studentJsonData = context.getSharedPreferences("student", Context.MODE_PRIVATE)
        .getString("student", "")
    if (!studentJsonData.isNullOrBlank()) {
        try {
            val gson =
                GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
            return gson.fromJson(studentJsonData, Student::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    return null
}

/**
 * Retrieve instructor information from local
 * @param context : Context
 * @return a [Instructor] object that contains the instructor information
 */
fun retrieveInstructor(context: Context): Instructor? {
    // The file and key name "Instructor" is capitalised and must match saveInstructor exactly.
    val instructorJsonData = context.getSharedPreferences("Instructor", Context.MODE_PRIVATE)
        .getString("Instructor", "")
    if (!instructorJsonData.isNullOrBlank()) {
        try {
            val gson =
                GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
            return gson.fromJson(instructorJsonData, Instructor::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    return null
}

/**
 * Store instructor information to local storage
 * @param context : Context
 * @param instructor : instructor information
 */
fun saveInstructor(context: Context, instructor: Instructor) {
    val instructorData = instructor.toJson()
    val editor = context.getSharedPreferences("Instructor", Context.MODE_PRIVATE).edit()
    editor.putString("Instructor", instructorData)
    editor.apply()
}


/**
 * Store student information to local storage
 * @param context : Context
 * @param student : student information
 */
fun saveStudent(context: Context, student: Student) {
    val editor = context.getSharedPreferences("student", Context.MODE_PRIVATE).edit()
    val studentData = student.toJson()
    // The code is stored separately so retrieveStudentCode can read it without parsing the full
    // JSON.
    editor.putString("studentCode", student.code)
    editor.putString("student", studentData)
    editor.apply()
}

/**
 * Remove all logged in information
 * @param context : Context
 */
fun clearApplicationInformation(context: Context) {
    // Only these files are cleared; the student, instructor, semester and device id entries
    // survive this call.
    listOf<String>(
        "guardian",
        "authenticationInformation",
        "language",
        "passcode",
        "fingerprint"
    )
        .forEach {
            // Each name is a whole preferences file, and clear() empties every key in it.
            val editor = context.getSharedPreferences(it, Context.MODE_PRIVATE).edit()
            editor.clear()
            editor.apply()
        }
}

/**
 * Get current semester from local storage
 *
 * @param context : Context
 *
 * @return a [Semester] object that contains current semester information.
 */
fun retrieveCurrentSemester(context: Context): Semester? {
    val currentSemesterJsonData = context.getSharedPreferences(
        USparkLibrary.KEY_CURRENT_SEMESTER, Context.MODE_PRIVATE
    ).getString(USparkLibrary.KEY_CURRENT_SEMESTER, "")
    if (!currentSemesterJsonData.isNullOrBlank()) {
        try {
            val gson =
                GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
            return gson.fromJson(currentSemesterJsonData, Semester::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    return null
}

/**
 * Store current semester to local storage
 *
 * @param context : Context
 * @param semester : current semester
 */
fun saveCurrentSemester(context: Context, semester: Semester) {
    val semesterJsonData = semester.toJson()
    val editor = context.getSharedPreferences(USparkLibrary.KEY_CURRENT_SEMESTER, Context.MODE_PRIVATE).edit()
    editor.putString(USparkLibrary.KEY_CURRENT_SEMESTER, semesterJsonData)
    editor.apply()
}
