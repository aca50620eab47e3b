/*
 * Renders a six-digit PIN pad inside a ConstraintLayout and drives three flows chosen at init:
 * checking an entered PIN against the encrypted one kept in shared preferences, setting a new PIN
 * by entry and confirmation, and checking before termination. Every keypad tap goes through
 * numberButtonOnClick, which grows or shrinks the pin string and keeps the dot images in step with
 * its length. Once six digits are held, control passes to validatePassCode or setPassCode,
 * depending on the type stored by init. The host learns outcomes only through the callbacks passed
 * to init, which must run after construction and before any tap.
 */
package whiz.u.library.widget.pass_code

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import java.util.Locale
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.enumeration.PinCodeActivityType
import whiz.u.library.data.enumeration.getGender
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showProfileCircular
import whiz.u.library.utility.createBiometricPrompt
import whiz.u.library.utility.createPromptInfo
import whiz.u.library.utility.encryptWithAES256
import whiz.u.library.widget.general.USparkTextView

/**
 * All three constructors inflate the same layout, so the views looked up by id in init exist
 * whether the view is created from code or from XML.
 */
class PinCodeActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_pin_code_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_pin_code_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_pin_code_activity)
    }

    /**
     * Number of digits in a PIN; it must equal the count of dot views in pinDots, because dots are
     * indexed by the current pin length.
     */
    private val pinAmount = 6
    /**
     * Digits entered so far, kept as plain characters; its length is both the count of filled dots
     * and the index of the next dot to fill.
     */
    private var pin = String()
    /**
     * First entry in the SET flow; empty means the first entry is not finished, and non-empty
     * means the next full entry is a confirmation.
     */
    private var newPin = String()
    private var activityType = PinCodeActivityType.SET
    private val pinDots = ArrayList<ImageView>()
    /**
     * Assigned at the start of init; reading it earlier throws because it is lateinit.
     */
    private lateinit var biometricPrompt: BiometricPrompt

    fun init(
        fragment: Fragment,
        pinCodeActivityType: PinCodeActivityType,
        firstName: String,
        urlProfileImage: String,
        gender: String,
        onPassCodeNotCorrect: (String) -> Unit,
        onPassCodeChecked: () -> Unit,
        onPassCodeSet: (String) -> Unit,
        onPassCodeTerminate: () -> Unit,
        onNotYouClicked: () -> Unit,
    ) {
        // A successful biometric scan counts as a correct PIN: all dots are shown filled and
        // onPassCodeChecked runs, without touching pin.
        biometricPrompt = createBiometricPrompt(context, fragment) {
            renderPinDotsFilled()
            onPassCodeChecked()
        }
        activityType = pinCodeActivityType
        pinDots.addAll(
            listOf(
                findViewById(R.id.ivPinOne),
                findViewById(R.id.ivPinTwo),
                findViewById(R.id.ivPinThree),
                findViewById(R.id.ivPinFour),
                findViewById(R.id.ivPinFive),
                findViewById(R.id.ivPinSix)
            )
        )
        // Only VALIDATE may start a biometric prompt, and only when the stored flag is true and
        // the device reports it can authenticate; otherwise the user types the PIN.
        when (pinCodeActivityType) {
            PinCodeActivityType.VALIDATE -> {
                renderValidateActivity(firstName)
                val sharedPreferences =
                    context.getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey, Context.MODE_PRIVATE)
                if (sharedPreferences.getBoolean(USparkLibrary.sharedPreferencesIsBiometricEnabledKey, false)) {
                    val promptInfo = createPromptInfo(context)
                    if (BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                        biometricPrompt.authenticate(promptInfo)
                    }
                }
            }

            PinCodeActivityType.SET -> renderSetPassCodeActivity()
            PinCodeActivityType.TERMINATE -> renderTerminateActivity()
        }
        findViewById<ImageView>(R.id.ivProfilePinCode).showProfileCircular(urlProfileImage, gender.getGender())
        findViewById<ConstraintLayout>(R.id.clContainer).setBackgroundColor(AppColor.Accents.Gray().v900)
        this.setBackgroundColor(AppColor.Accents.Gray().v900)
        // Digit buttons and delete share one click handler, and the callbacks passed to this call
        // are captured for every later tap.
        listOf(
            findViewById<View>(R.id.btZero),
            findViewById<View>(R.id.btOne),
            findViewById<View>(R.id.btTwo),
            findViewById<View>(R.id.btThree),
            findViewById<View>(R.id.btFour),
            findViewById<View>(R.id.btFive),
            findViewById<View>(R.id.btSix),
            findViewById<View>(R.id.btSeven),
            findViewById<View>(R.id.btEight),
            findViewById<View>(R.id.btNine),
            findViewById<View>(R.id.btDelete),
        ).forEach {
            it.apply {
                setOnClickListener { view ->
                    numberButtonOnClick(
                        view,
                        onPassCodeChecked,
                        onPassCodeSet,
                        onPassCodeTerminate
                    )
                }
                setBackgroundColor(AppColor.Accents.Gray().v900)
            }
        }
        findViewById<USparkTextView>(R.id.tvNotYou).setOnClickListener {
            onNotYouClicked()
        }
    }

    private fun numberButtonOnClick(
        clickedView: View,
        onPassCodeChecked: () -> Unit,
        onPassCodeSet: (String) -> Unit,
        onPassCodeTerminate: () -> Unit
    ) {
        // A TextView tap is read as a digit; any clicked view that is not a TextView removes the
        // last digit instead.
        if (clickedView is TextView) {
            val buttonValueString = clickedView.text.toString()
            if (pin.length < pinAmount) {
                val buttonValueInt = buttonValueString.toIntOrNull()
                if (buttonValueInt != null) {
                    // The dot is filled before the digit is appended, so the index is the old
                    // length: with pin "123", dot 3 (the fourth) is filled and pin becomes "1234".
                    // Text that is not an integer adds nothing.
                    pinDots[pin.length].setImageResource(R.drawable.bg_pin_code_dot_filled)
                    pin += buttonValueInt
                }
            }
            // Checked on every TextView tap, not only when a digit was added, so tapping a digit
            // while six are held runs the check again with the same pin.
            if (pin.length == pinAmount) {
                when (activityType) {
                    PinCodeActivityType.TERMINATE ->
                        validatePassCode(onPassCodeTerminate, PinCodeActivityType.TERMINATE)

                    PinCodeActivityType.VALIDATE ->
                        validatePassCode(onPassCodeChecked, PinCodeActivityType.VALIDATE)

                    PinCodeActivityType.SET -> setPassCode(onPassCodeSet)
                }
            }
        } else {
            removePinInput()
        }
    }

    private fun removePinInput() {
        if (pin.isNotEmpty()) {
            // Dropping the last character first makes the new length the index of the dot to
            // empty: "1234" becomes "123" and dot 3 is unfilled. An empty pin does nothing.
            pin = pin.substring(0, pin.length - 1)
            pinDots[pin.length].setImageResource(R.drawable.bg_pin_code_dot_unfilled)
        }
    }

    private fun clearPinInput() {
        pin = String()
        pinDots.forEach {
            it.setImageResource(R.drawable.bg_pin_code_dot_unfilled)
        }
    }

    // Compares the entered pin, encrypted, with the stored encrypted pin code
    private fun validatePassCode(onPassCodeChecked: () -> Unit, type: PinCodeActivityType) {
        // The stored value is read with an empty default; the entered pin is encrypted and both
        // sides are trimmed before being compared as strings.
        val sharedPreference = context.getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey, Context.MODE_PRIVATE)
        val header: String? = sharedPreference.getString(USparkLibrary.sharedPreferencesPinCodeKey, String())
        if (header != null) {
            val pinAfterEncrypt = pin.encryptWithAES256().trim().toString()
            if (pinAfterEncrypt == header.trim().toString()) {
                // On a match the pin and dots are left as they are, and the host decides what
                // follows.
                onPassCodeChecked()
            } else {
                // On a mismatch the input is cleared and the not-match message is shown, so the
                // user can type six new digits.
                when (type) {
                    PinCodeActivityType.VALIDATE -> {
                        clearPinInput()
                        findViewById<USparkTextView>(R.id.tvPasscodeWarningMessage).text =
                            resources.getString(R.string.pin_code_repeat_pin_code_notmatch_detail)
                    }

                    else -> {
                        clearPinInput()
                        findViewById<USparkTextView>(R.id.tvPasscodeWarningMessage).text =
                            resources.getString(R.string.pin_code_repeat_pin_code_notmatch_detail)
                    }
                }
            }
        }
    }

    /**
     * Plain first entry of the SET flow; empty until six digits are first entered, and reset by
     * renderSetPassCodeActivity.
     */
    val newPinCode: String
        get() = newPin

    private fun setPassCode(onPassCodeSet: (String) -> Unit) {
        // First full entry: store it, clear the dots and ask for confirmation. Example: entering
        // 123456 sets newPin to "123456" and pin back to empty.
        if (newPin.isEmpty()) {
            newPin = pin
            clearPinInput()
            findViewById<USparkTextView>(R.id.tvPassCodeInstruction).text =
                resources.getString(R.string.pin_code_confirm_pin_code)
        } else {
            // Only the encrypted form of the confirmed PIN is passed to onPassCodeSet. On a
            // mismatch newPin is kept, so the next entry is compared with the same first entry
            // rather than starting over.
            if (pin == newPin) {
                onPassCodeSet(newPin.encryptWithAES256())
            } else {
                findViewById<USparkTextView>(R.id.tvPasscodeWarningMessage).text = resources.getString(
                    R.string.app_setting_pin_code_instruction_incorrect_pin_code
                )
                clearPinInput()
            }
        }
    }

    /**
     * The message line starts empty here and only gets text after a wrong entry.
     */
    private fun renderTerminateActivity() {
        findViewById<USparkTextView>(R.id.tvPasscodeWarningMessage).text = ""
    }

    /**
     * Puts the name, upper-cased in the default locale, in the prompt when it is not blank, shows
     * the app label in the message line and makes the not-you link visible.
     */
    private fun renderValidateActivity(firstName: String) {
        if (firstName.isNotBlank())
            findViewById<USparkTextView>(R.id.tvPassCodeInstruction).text =
                resources.getString(R.string.pin_code_verify_pin_code, firstName.uppercase(Locale.getDefault()))
        else findViewById<USparkTextView>(R.id.tvPassCodeInstruction).text =
            resources.getString(R.string.pin_code_verify_pin_code_without_name)
        val appName = context.applicationInfo.loadLabel(context.packageManager)
        findViewById<USparkTextView>(R.id.tvPasscodeWarningMessage).text =
            resources.getString(R.string.pin_code_verify_pin_code_message, appName)
        findViewById<USparkTextView>(R.id.tvNotYou).visibility = View.VISIBLE
    }

    /**
     * Public so the host can restart the SET flow: clearing newPin makes the next full entry a
     * first entry again.
     */
    fun renderSetPassCodeActivity() {
        newPin = String()
        clearPinInput()
        findViewById<USparkTextView>(R.id.tvPassCodeInstruction).text =
            context.getString(R.string.pin_code_enter_pin_code)
        findViewById<USparkTextView>(R.id.tvPasscodeWarningMessage).visibility = View.VISIBLE
    }

    /**
     * Used only by the biometric success path, to show a complete PIN.
     */
    private fun renderPinDotsFilled() {
        pinDots.forEach { pinDot ->
            pinDot.setImageResource(R.drawable.bg_pin_code_dot_filled)
        }
    }
}
