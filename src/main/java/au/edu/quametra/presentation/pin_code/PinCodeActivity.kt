/*
 * Hosts a PIN screen. The activity reads the mode and user details from its launching intent,
 * places a PinCodeFragment in the flPassCode container and wires the fragment's callbacks back to
 * itself. A correct PIN clears the "PIN required" flag and finishes. "Not you" wipes the stored
 * PIN state, resets user settings and logs out. Back handling depends on the mode: SET defers to
 * the fragment, TERMINATE leaves at once and VALIDATE stays.
 */
package au.edu.quametra.presentation.pin_code

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.edit
import au.edu.quametra.R
import au.edu.quametra.USparkProApplication
import au.edu.quametra.util.logout
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import java.util.Calendar
import org.jetbrains.anko.alert
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.enumeration.PinCodeActivityType
import whiz.u.library.utility.saveAppSetting

class PinCodeActivity : LocalizationActivity() {
    /**
     * Holds the fragment created in initView and stays null until then; while it is null, the safe
     * call in onBackPressed skips the SET handling.
     */
    private var callBack: OnSetPassCodeBackPressedListener? = null

    private val pinCodeActivityType: PinCodeActivityType by lazy {
        // The cast throws if the extra is missing or of another type; being lazy, it first runs
        // when initView reads it.
        intent.getSerializableExtra("pinCodeActivityType") as PinCodeActivityType
    }
    /**
     * Missing extras become empty strings before they are passed to the fragment.
     */
    private val profileImage: String by lazy { intent.getStringExtra("profileImage") ?: "" }
    private val firstName: String by lazy { intent.getStringExtra("firstName") ?: "" }
    private val gender: String by lazy { intent?.getStringExtra("gender") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_code)

        initView()
    }

    private fun initView() {
        window.statusBarColor = AppColor.Accents.Gray().v900

        supportFragmentManager.beginTransaction().apply {
            val passCodeFragment = PinCodeFragment.newInstance(profileImage, firstName,
                gender
            )
            // The fragment is the listener, so keeping it lets onBackPressed ask it whether a SET
            // flow may be left.
            callBack = passCodeFragment
            passCodeFragment.pinCodeActivityType = pinCodeActivityType
            // A wrong PIN shows a message with an OK button that does nothing, so the screen stays
            // open for another try.
            passCodeFragment.onPassCodeNotCorrect = { messageAlert: String ->
                alert {
                    message = messageAlert
                    positiveButton(android.R.string.ok) { }
                }.show()
            }
            passCodeFragment.onPassCodeChecked = {
                getSharedPreferences(
                    USparkLibrary.sharedPreferencesPinCodeSettingKey,
                    MODE_PRIVATE
                ).edit {
                    // Clearing this flag and isPinCodeOpened marks the lock as satisfied before
                    // the activity finishes.
                    putBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, false)
                }
                USparkLibrary.isPinCodeOpened = false

                passCodeFragment.activity?.finish()
            }
            passCodeFragment.onNotYouClicked = {
                alert {
                    title = passCodeFragment.resources.getString(R.string.pincode_not_you_title)
                    message = passCodeFragment.resources.getString(R.string.pincode_not_you_message)
                    // Cleanup runs only on OK; cancel closes the dialog and leaves everything
                    // stored as it was.
                    positiveButton(android.R.string.ok) {
                        getSharedPreferences(
                            USparkLibrary.sharedPreferencesPinCodeSettingKey,
                            MODE_PRIVATE
                        ).edit {
                            remove(USparkLibrary.sharedPreferencesPinCodeKey)
                            remove(USparkLibrary.sharedPreferencesIsBiometricEnabledKey)
                            remove(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey)
                        }
                        getSharedPreferences(
                            USparkLibrary.sharedPreferencesPinCodeDurationKey,
                            MODE_PRIVATE
                        ).edit {
                            remove(USparkLibrary.sharedPreferencesDurationKey)
                            remove(USparkProApplication.sharedPreferenceLatestLeavingTimeKey)
                        }
                        // A default UserSetting overwrites the saved settings before logout.
                        saveAppSetting(this@PinCodeActivity, UserSetting())
                        USparkLibrary.isPinCodeOpened = false
                        logout(this@PinCodeActivity)
                    }
                    negativeButton(android.R.string.cancel) { }
                }.show()
            }
            replace(R.id.flPassCode, passCodeFragment)
        }.commit()
    }

    override fun onBackPressed() {
        val sharedPreferencesNow: SharedPreferences = getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey, MODE_PRIVATE)

        when (pinCodeActivityType) {
            PinCodeActivityType.SET -> {
                // The fragment decides: this block runs only if it calls onNewPinCodeNotTyped, and
                // only then is state cleared and the screen closed.
                callBack?.onSetPassCodeBackPressed {
                    USparkLibrary.isPinCodeOpened = false
                    sharedPreferencesNow.edit {
                        putBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, false)
                        // Stores the current time in epoch milliseconds in the pin-code settings
                        // file.
                        putLong(USparkProApplication.sharedPreferenceLatestLeavingTimeKey, Calendar.getInstance().timeInMillis)
                    }
                    // The result carries the mode's type value so the caller can tell which flow
                    // was cancelled.
                    setResult(
                        RESULT_CANCELED,
                        Intent().apply { putExtra("pinCodeActivityType", PinCodeActivityType.SET.type) }
                    )

                    super.onBackPressed()
                }
            }
            // Does the same cleanup as SET, but without asking the fragment first.
            PinCodeActivityType.TERMINATE -> {
                USparkLibrary.isPinCodeOpened = false
                sharedPreferencesNow.edit {
                    putBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, false)
                    putLong(USparkProApplication.sharedPreferenceLatestLeavingTimeKey, Calendar.getInstance().timeInMillis)
                }
                setResult(
                    RESULT_CANCELED,
                    Intent().apply { putExtra("pinCodeActivityType", PinCodeActivityType.TERMINATE.type) }
                )

                super.onBackPressed()
            }
            // VALIDATE ignores back, so the lock screen cannot be left without the PIN.
            PinCodeActivityType.VALIDATE -> {}
        }
    }

    /**
     * Lets the activity hand the fragment a continuation to call when leaving SET should go ahead.
     */
    interface OnSetPassCodeBackPressedListener {
        fun onSetPassCodeBackPressed(onNewPinCodeNotTyped: () -> Unit)
    }
}
