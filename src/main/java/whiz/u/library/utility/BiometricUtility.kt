/*
 * Builds the pieces of a biometric unlock and checks whether the device can offer one.
 * createBiometricPrompt ties a prompt to a fragment and runs the given action on success,
 * createPromptInfo supplies its title and cancel text, and checkBiometricsHardware reports device
 * support.
 */
package whiz.u.library.utility

import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import whiz.u.library.R

fun createBiometricPrompt(
    context: Context,
    fragment: Fragment,
    onBiometricAuthenticated: () -> Unit
): BiometricPrompt {
    // Callbacks run on the main thread.
    val executor = ContextCompat.getMainExecutor(context)
    // Only success is overridden, so failures, errors and cancellation trigger nothing.
    val callback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            onBiometricAuthenticated()
        }
    }
    return BiometricPrompt(fragment, executor, callback)
}

fun createPromptInfo(context: Context): BiometricPrompt.PromptInfo {
    return BiometricPrompt.PromptInfo.Builder().apply {
        setTitle(
            context.resources
                .getString(
                    R.string.biometric_authentication_title,
                    context.applicationInfo.loadLabel(context.packageManager)
                )
        )
        // No extra confirm tap after a passive biometric is matched.
        setConfirmationRequired(false)
        setNegativeButtonText(context.getString(R.string.general_alertchoice_cancel))
    }.build()
}

/**
 * Biometric check device support.
 *
 * @return true if the device supports biometric authentication.
 */
fun checkBiometricsHardware(context: Context): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Before Android Q, support means a secure lock screen plus fingerprint hardware; enrolled
        // fingerprints are not checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).run {
                val hasEnabledHardware =
                    context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
                isKeyguardSecure && hasEnabledHardware
            }
        }

        val biometricsManager = BiometricManager.from(context)

        // From Q on, only BIOMETRIC_SUCCESS counts; missing hardware, no enrollment or
        // unavailability all give false.
        return when (biometricsManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                true
            }
            else -> false
        }
    }

    return false
}
