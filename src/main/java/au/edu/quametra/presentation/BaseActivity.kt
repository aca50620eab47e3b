/*
 * Base for screens that lock the app behind a PIN and follow the system dark mode. onPause marks a
 * PIN as required and stores the leaving time. The next activity's onCreate clears that mark when
 * no onResume has run since, so going straight from one screen to another does not ask for the
 * PIN. onResume compares the elapsed time with the stored protect period and launches
 * PinCodeActivity once it is exceeded. Subclasses supply the observe hooks, which run at the end
 * of onCreate.
 */
package au.edu.quametra.presentation

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import au.edu.quametra.R
import au.edu.quametra.USparkProApplication
import au.edu.quametra.presentation.pin_code.PinCodeActivity
import au.edu.quametra.util.retrieveInstructor
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import java.util.Calendar
import org.jetbrains.anko.indeterminateProgressDialog
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.enumeration.PinCodeActivityType

abstract class BaseActivity : LocalizationActivity() {

    /**
     * Built on first use and not cancelable.
     */
    val loadingDialog: ProgressDialog by lazy {
        indeterminateProgressDialog(resources.getString(R.string.loading_dialog_title)) {
            setCancelable(false)
        }
    }

    /**
     * Falls back to an empty Instructor when none is stored, so the PIN screen extras are read
     * from a non-null object.
     */
    val instructor: Instructor by lazy { retrieveInstructor(this) ?: Instructor() }

    /**
     * One editor is shared by all lifecycle writes; each apply persists whatever was put since the
     * previous apply.
     */
    private val pinCodeSharedPreferencesEditor by lazy {
        getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey, Context.MODE_PRIVATE).edit()
    }

    /**
     * While true, onResume skips the PIN check and leaves the required flag as it is.
     */
    var isOtherViewOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pinCode = getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey,
            Context.MODE_PRIVATE).getString(USparkLibrary.sharedPreferencesPinCodeKey, "") ?: ""
        val isPinCodeRequired = getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey,
            Context.MODE_PRIVATE).getBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, false)

        // isAwakeFromSleep is false after the previous screen's onPause, so in-app navigation
        // takes the else branch and clears the required flag that onPause just set.
        if (pinCode.isNotBlank() && isPinCodeRequired && USparkProApplication.isAwakeFromSleep) {
            navigateToPinCodeActivity()
        } else if (!USparkProApplication.isAwakeFromSleep) {
            pinCodeSharedPreferencesEditor
                .putBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, false)
                .apply()
        }

        observeView()
        observeData()
        observeError()
    }

    override fun onResume() {
        // Marks the app as in the foreground; onPause sets it back to false.
        USparkProApplication.isAwakeFromSleep = true

        val isPinCodeRequired = getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey,
            Context.MODE_PRIVATE).getBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, false)

        if (!USparkLibrary.isPinCodeOpened && isPinCodeRequired && !isOtherViewOpened) {
            // The stored duration is in seconds and defaults to 2, so a stored 30 gives 30000 ms.
            // With no stored leaving time, the default 0 makes the elapsed time the whole epoch
            // milliseconds, which far exceeds it.
            val exceptedProtectPeriod = getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeDurationKey,
                Context.MODE_PRIVATE).getLong(USparkLibrary.sharedPreferencesDurationKey, 2L) * 1000
            val latestLeavingTime = getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey,
                Context.MODE_PRIVATE).getLong(USparkProApplication.sharedPreferenceLatestLeavingTimeKey, 0L)

            // Example: left at 1,000,000 ms and resumed at 1,040,000 ms with a 30000 ms period
            // gives 40000 > 30000, so the PIN screen opens; exactly 30000 does not.
            if (Calendar.getInstance().timeInMillis - latestLeavingTime > exceptedProtectPeriod) {
                navigateToPinCodeActivity()
            }

            // Cleared whether or not the PIN screen opened, so no further check happens until
            // another onPause sets it.
            pinCodeSharedPreferencesEditor
                .putBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, false)
                .apply()
        }

        super.onResume()
    }

    override fun onPause() {
        USparkProApplication.isAwakeFromSleep = false

        val pinCode = getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey,
            Context.MODE_PRIVATE).getString(USparkLibrary.sharedPreferencesPinCodeKey, "") ?: ""

        // Only a configured PIN marks the next return as needing a check.
        if (pinCode.isNotBlank()) {
            pinCodeSharedPreferencesEditor
                .putBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, true)
                .putLong(USparkProApplication.sharedPreferenceLatestLeavingTimeKey, Calendar.getInstance().timeInMillis)
                .apply()
        }

        super.onPause()
    }

    override fun onDestroy() {
        // Clears the flag and records the time even when no PIN is set.
        pinCodeSharedPreferencesEditor
            .putBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, false)
            .putLong(USparkProApplication.sharedPreferenceLatestLeavingTimeKey, Calendar.getInstance().timeInMillis)
            .apply()

        super.onDestroy()

    }

    abstract fun initView()

    abstract fun observeView()

    abstract fun observeData()

    abstract fun observeError()

    private fun navigateToPinCodeActivity() {
        // The shared flag is set before starting, so onCreate followed by onResume starts at most
        // one PIN screen while the flag stays true.
        if (!USparkLibrary.isPinCodeOpened) {
            USparkLibrary.isPinCodeOpened = true

            val pinCodeIntent = Intent(this, PinCodeActivity::class.java)
            pinCodeIntent.putExtra("pinCodeActivityType", PinCodeActivityType.VALIDATE)
            pinCodeIntent.putExtra("firstName", instructor.firstName)
            pinCodeIntent.putExtra("gender", instructor.gender)
            pinCodeIntent.putExtra("profileImage", instructor.profileImageUrl)

            startActivity(pinCodeIntent)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // A change made from settings is consumed once and is not recorded as the system dark mode
        // state.
        if (USparkProApplication.isChangeDarkModeFromSetting) {
            USparkProApplication.isChangeDarkModeFromSetting = false
        } else {
            USparkProApplication.isSystemDarkModeEnable =
                newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }

        if (USparkLibrary.isAutoDarkModeEnabled) {
            // An undefined night value matches neither branch and leaves the mode unchanged; each
            // match recreates the activity to apply the new theme.
            when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    USparkLibrary.isDarkModeEnabled = false
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    recreate()
                }

                Configuration.UI_MODE_NIGHT_YES -> {
                    USparkLibrary.isDarkModeEnabled = true
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    recreate()
                }
            }
        }
    }
}
