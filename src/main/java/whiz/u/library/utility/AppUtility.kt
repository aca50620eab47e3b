/*
 * Extension helpers for Android contexts, strings and float arrays. Settings are stored as JSON
 * strings in private SharedPreferences, where one USparkLibrary key serves as both the file name
 * and the entry name; retrieveAppSetting reads back exactly the entry that saveAppSetting writes.
 * Encryption takes all of its key inputs and the cipher transformation from native functions. The
 * permission helpers wrap Dexter so callers supply only a granted lambda and a denied lambda.
 */
package whiz.u.library.utility

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.google.gson.GsonBuilder
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.jetbrains.anko.indeterminateProgressDialog
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.entity.UserSettingResponse
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.display
import whiz.u.library.extension.toNullableJson

fun Context?.getLoadingDialog(): ProgressDialog? {
    // Returns null when the receiver is null; the dialog is non-cancelable, so the caller is
    // responsible for dismissing it.
    return this?.indeterminateProgressDialog(
        message = this.resources?.getString(R.string.loading_dialog_message)
    ) {
        setCancelable(
            false
        )
    }
}

fun Context.getLatestUpdatedDateTime(date: Date): String {
    // Both branches use the same pattern; Thai-language contexts go through the display extension,
    // and others use SimpleDateFormat with the default locale.
    val currentDateTime = if (isThaiLanguage()) {
        date.display("dd/MM/yy HH:mm")
    } else {
        SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault()).format(date)
    }
    // The formatted time fills the placeholder in the screen_header_subtitle string resource.
    return this.resources.getString(
        R.string.screen_header_subtitle,
        currentDateTime
    )
}

fun Context.getFacebookIntent(facebookID: String): Intent? {
    return try {
        // getPackageInfo throws when the Facebook app is not installed, and the catch turns that
        // into null, so a null result means callers need their own way to open the page.
        packageManager.getPackageInfo("com.facebook.katana", 0)
        Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/$facebookID"))
    } catch (exception: Exception) {
        null
    }
}

/**
 * Name of the preferences file that holds the fingerprint flag read by isFingerprintEnabled.
 */
val sharedPreferenceBiometricKey = "BiometricSetting"

// Key material, key derivation algorithm and cipher transformation are supplied by the native library.
private external fun getAESSecretKey(): String
private external fun getEncryptAlgorithm(): String
private external fun getPaddingFormat(): String

/**
 * Derives a 256-bit AES key with 1000 iterations and encrypts the string's bytes; if any step
 * throws, the exception message is returned as the result.
 */
fun String.encryptWithAES256(): String {
    try {
        val aesSecretKey = getAESSecretKey()
        val salt = aesSecretKey.toByteArray()

        val factory = SecretKeyFactory.getInstance(getEncryptAlgorithm())
        // Every input comes from the native functions, so the derived key is the same on every
        // call and equal plaintexts give equal output.
        val spec = PBEKeySpec(aesSecretKey.toCharArray(), salt, 1000, 256)

        val tmp = factory.generateSecret(spec)

        val secretKey = SecretKeySpec(tmp.encoded, "AES")

        val iv = ByteArray(16)
        val ivSpec = IvParameterSpec(iv)

        val cipher = Cipher.getInstance(getPaddingFormat())

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)

        val encrypted = cipher.doFinal(this.toByteArray())

        // NO_PADDING only drops the trailing '=' characters; NO_WRAP is not set, so line breaks
        // are still inserted.
        return Base64.encodeToString(encrypted, Base64.NO_PADDING)
    } catch (e: Exception) {
        return e.message!!
    }
}

fun Context.isFingerprintEnabled(): Boolean {
    val sharedPreferences = this.getSharedPreferences(
        sharedPreferenceBiometricKey,
        Context.MODE_PRIVATE
    )
    // A missing entry reads as false, so fingerprint use stays off until true is stored under
    // "fingerprint".
    return sharedPreferences.getBoolean("fingerprint", false)
}

/**
 * This is plain Base64 of the UTF-8 bytes and is undone by toDecryptedAccessCode; with DEFAULT,
 * "abc" becomes "YWJj" followed by a newline.
 */
fun String.toEncryptedAccessCode(): String {
    val data = this.toByteArray(Charsets.UTF_8)
    return Base64.encodeToString(data, Base64.DEFAULT)
}

fun String.toDecryptedAccessCode(): String {
    // Base64.decode throws IllegalArgumentException on malformed input, and nothing catches it
    // here.
    val data = Base64.decode(this, Base64.DEFAULT)
    return data.toString(Charsets.UTF_8)
}

fun FloatArray.getYValue(): Float? {
    // Returns null instead of throwing when the array has fewer than two values.
    return getOrNull(1)
}

fun FloatArray.getZValue(): Float? {
    // Returns null when the array has fewer than three values.
    return getOrNull(2)
}

/**
 * A missing, blank, unparsable or JSON-null entry all fall back to a default UserSetting, so the
 * result is never null.
 */
fun Context.retrieveAppSetting(): UserSetting {
    val sharedPreferenceSettingKey = USparkLibrary.sharedPreferenceSettingKey
    val settingString = this.getSharedPreferences(sharedPreferenceSettingKey, Context.MODE_PRIVATE)
        .getString(sharedPreferenceSettingKey, "")
    var setting = if (settingString.isNullOrBlank()) {
        UserSetting()
    } else {
        var setting: UserSetting? = null
        try {
            setting = GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(settingString, UserSetting::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A parse failure leaves setting null, and Gson returns null for the literal null, so both
        // cases become defaults.
        setting ?: UserSetting()
    }
    return setting
}

fun Context.saveAppSetting(appSetting: UserSetting) {
    val sharedPreferenceSettingKey = USparkLibrary.sharedPreferenceSettingKey
    val jsonAppSetting = appSetting.toNullableJson()
    val sharedPref = this.getSharedPreferences(sharedPreferenceSettingKey, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putString(sharedPreferenceSettingKey, jsonAppSetting)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // retrieveAppSetting called right afterwards already sees the new JSON.
        apply()
    }
}

fun Context.saveUserSetting(userSettingResponse: UserSettingResponse) {
    // This uses a different key from saveAppSetting, so the user setting is kept apart from the
    // app setting.
    val sharedPreferenceUserSettingKey = USparkLibrary.sharedPreferenceUserSettingKey
    val jsonUserSetting = userSettingResponse.toNullableJson()
    val sharedPref =
        this.getSharedPreferences(sharedPreferenceUserSettingKey, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putString(sharedPreferenceUserSettingKey, jsonUserSetting)
        apply()
    }
}

fun requestPermission(
    context: Context?,
    permissionName: String,
    onPermissionGranted: () -> Unit,
    onPermissionDenied: () -> Unit
) {
    // With a null context nothing is requested and neither callback runs.
    context?.let {
        Dexter.withContext(context)
            .withPermission(permissionName)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    response?.let {
                        // A callback runs only when the response names the permission that was
                        // requested.
                        if (it.permissionName == permissionName) {
                            onPermissionGranted()
                        }
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    request: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    // This continues the request without showing any rationale, so the system
                    // prompt proceeds.
                    token?.continuePermissionRequest()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    response?.let {
                        if (it.permissionName == permissionName) {
                            onPermissionDenied()
                        }
                    }
                }
            }).check()
    }
}

fun requestPermissions(
    context: Context?,
    permissionNames: List<String>,
    onPermissionGranted: () -> Unit,
    onPermissionDenied: () -> Unit
) {
    context?.let {
        Dexter.withContext(context)
            .withPermissions(permissionNames)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    report?.let {
                        // Success needs every listed permission; a single denial leads to one
                        // onPermissionDenied call.
                        if (it.areAllPermissionsGranted()) {
                            onPermissionGranted()
                            // Because let is inline, this return leaves onPermissionsChecked,
                            // which keeps the denial callback below from also running.
                            return
                        }
                        onPermissionDenied()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    requests: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // This continues without a rationale, as the single-permission variant does.
                    token?.continuePermissionRequest()
                }
            })
            .check()
    }
}
