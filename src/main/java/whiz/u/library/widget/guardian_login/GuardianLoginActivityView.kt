/*
 * Provides a guardian login form. Every constructor inflates the same layout. init sets the
 * version label and wires the login and register clicks. A login click reads the email and
 * password fields and passes them to the caller's callback only after verifyInput accepts them.
 * enableInputField later makes the input controls and buttons visible.
 */
package whiz.u.library.widget.guardian_login

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_guardian_login_activity.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class GuardianLoginActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_guardian_login_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_guardian_login_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_guardian_login_activity)
    }

    fun init(
        appVersionName: String, appVersionCode: String,
        onLoginClicked: (email: String, password: String) -> Unit,
        onRegisterClicked: () -> Unit
    ) {
        // Both the version name and the code are formatted into one label string.
        tvAppVersion.text =
            resources.getString(R.string.guardian_login_app_version, appVersionName, appVersionCode)
        // The fields are read on each click, not in init, so the callback receives whatever was
        // typed last.
        tvLogin.setOnClickListener {
            val email = etEmailLogin.text.toString()
            val password = etPasswordLogin.text.toString()
            if (verifyInput(email, password)) {
                onLoginClicked(email, password)
            }
        }

        tvRegisterNewAccount.setOnClickListener {
            onRegisterClicked()
        }
    }

    /**
     * Only visibility is changed here; the enabled state of each control is not touched.
     */
    fun enableInputField() {
        with(etEmailLogin) {
            visibility = View.VISIBLE
        }
        with(etPasswordLogin) {
            visibility = View.VISIBLE
        }
        with(tvLogin) {
            visibility = View.VISIBLE
        }
        with(tvRegisterNewAccount) {
            visibility = View.VISIBLE
        }
    }

    /**
     * The email is checked first, so when both fields are blank only the email field shows an
     * error. A value made only of whitespace counts as blank and is rejected.
     */
    private fun verifyInput(email: String, password: String): Boolean {
        if (email.isBlank()) {
            etEmailLogin.error = resources.getString(R.string.guardian_login_username_empty)
            return false
        } else if (password.isBlank()) {
            etPasswordLogin.error = resources.getString(R.string.guardian_login_password_empty)
            return false
        }
        return true
    }
}
