/*
 * A form view for registering a guardian: it gathers email, password, confirmation and English
 * first and last names, checks them, and passes them to a caller callback only when every check
 * passes. The host must call init once to wire the buttons. Nationality and gender are not picked
 * here: their buttons only report clicks, and the host pushes the choice back through
 * setSelectedNationality and setSelectedGender. Those setters store the values that the register
 * button sends later.
 */
package whiz.u.library.widget.guardian_registration

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_guardian_registration_activity.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class GuardianRegistrationActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_guardian_registration_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_guardian_registration_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_guardian_registration_activity)
    }

    /**
     * Stays null until setSelectedNationality is called, and is then sent to onValidated as it is.
     */
    private var nationalitySelected: String? = null
    /**
     * Defaults to 0 when no gender was chosen, and that 0 is what onValidated receives.
     */
    private var gender: Long = 0

    fun init(
        onValidated: (email: String, password: String, passwordConfirmed: String, firstnameEn: String, lastnameEn: String, gender: Long, nationality: String?) -> Unit,
        onSelectNationalityClicked: () -> Unit,
        onSelectGenderClicked: () -> Unit
    ) {
        // Buttons
        findViewById<USparkTextView>(R.id.tvSelectNationality).setOnClickListener { onSelectNationalityClicked() }
        findViewById<USparkTextView>(R.id.tvRegister).setOnClickListener {
            // The fields are read when the register button is clicked, not when init runs, so the
            // most recent typing is what gets checked and sent.
            etGuardianEmail.text.toString().let { email ->
                etGuardianPassword.text.toString().let { password ->
                    etGuardianConfirmedPassword.text.toString().let { confirmedPassword ->
                        etGuardianFirstnameEn.text.toString().let { firstnameEn ->
                            etGuardianLastnameEn.text.toString().let { lastnameEn ->
                                if (validateRegistrationInput(email, password, confirmedPassword, firstnameEn, lastnameEn)) {
                                    onValidated(email, password, confirmedPassword, firstnameEn, lastnameEn, gender, nationalitySelected)
                                }
                            }
                        }
                    }
                }
            }
        }
        findViewById<USparkTextView>(R.id.tvSelectGender).setOnClickListener { onSelectGenderClicked() }
    }

    /**
     * Both the stored id and the shown title come from the host, so the two must match.
     */
    fun setSelectedNationality(selectedId: String?, selectedTitle: String) {
        nationalitySelected = selectedId
        tvSelectNationality.text = selectedTitle
    }

    fun setSelectedGender(genderValue: Long, genderSelected: String) {
        gender = genderValue
        tvSelectGender.text = genderSelected
    }

    /**
     * Checks run top to bottom and stop at the first failure, so only one field gets an error per
     * click. For example, email "a@b", password "x" and confirmation "y" pass the blank checks,
     * then fail the mismatch check, and the names are never checked. A value of only spaces counts
     * as blank. Passwords are compared exactly, so a trailing space makes them differ.
     */
    private fun validateRegistrationInput(email: String, password: String, confirmedPassword: String, firstnameEn: String, lastnameEn: String): Boolean = when {
        email.isBlank() -> {
            etGuardianEmail.error = resources.getString(R.string.guardian_email_empty)
            false
        }
        password.isBlank() -> {
            etGuardianPassword.error = resources.getString(R.string.guardian_password_empty)
            false
        }
        confirmedPassword.isBlank() -> {
            etGuardianConfirmedPassword.error = resources.getString(R.string.guardian_confirmed_password_empty)
            false
        }
        password != confirmedPassword -> {
            etGuardianConfirmedPassword.error = resources.getString(R.string.guardian_password_mismatched)
            false
        }
        firstnameEn.isBlank() -> {
            etGuardianFirstnameEn.error = resources.getString(R.string.guardian_firstname_empty)
            false
        }
        lastnameEn.isBlank() -> {
            etGuardianLastnameEn.error = resources.getString(R.string.guardian_lastname_empty)
            false
        }
        else -> true
    }
}
