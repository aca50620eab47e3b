/*
 * Provides a scrolling change-password form whose layout is inflated by every constructor and
 * whose confirm card only reacts to taps after init is called. On each tap the listener reads the
 * current, new and confirmed password fields, marks the first blank one with an error, and
 * otherwise either hands all three strings to the caller's callback or flags a mismatch.
 * checkInputText reads the same three fields to report whether the form is empty.
 */
package whiz.u.library.widget.change_password

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ScrollView
import androidx.cardview.widget.CardView
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate

class ChangePasswordActivityView : ScrollView {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_change_password_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_change_password_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_change_password_activity)
    }

    /**
     * Until init runs, the confirm card has no click listener. Each tap re-reads the fields, so
     * text typed after init is what gets checked.
     */
    @SuppressLint("ResourceAsColor")
    fun init(changePassword: (String, String, String) -> Unit) {
        findViewById<CardView>(R.id.cvConfirm).setCardBackgroundColor(AppColor.Primary().v500)
        findViewById<CardView>(R.id.cvConfirm).setOnClickListener {
            // Branches are tried top to bottom, so each tap flags only the first blank field
            // (current, then new, then confirmed). Whitespace-only text counts as blank.
            when {
                findViewById<EditText>(R.id.etCurrentPassword).text.isNullOrBlank() -> {
                    findViewById<EditText>(R.id.etCurrentPassword).error = resources.getString(R.string.change_password_all_field_are_required)
                }
                findViewById<EditText>(R.id.etNewPassword).text.isNullOrBlank() -> {
                    findViewById<EditText>(R.id.etNewPassword).error = resources.getString(R.string.change_password_all_field_are_required)
                }
                findViewById<EditText>(R.id.etConfirmedPassword).text.isNullOrBlank() -> {
                    findViewById<EditText>(R.id.etConfirmedPassword).error = resources.getString(R.string.change_password_all_field_are_required)
                }
                // The comparison is exact, with no trimming, so "abc" and "abc " differ and fall
                // through to the mismatch branch.
                findViewById<EditText>(R.id.etNewPassword).text.toString() == findViewById<EditText>(R.id.etConfirmedPassword).text.toString() -> {
                    val newPassword = findViewById<EditText>(R.id.etNewPassword).text.toString()
                    val confirmedPassword = findViewById<EditText>(R.id.etConfirmedPassword).text.toString()
                    val currentPassword = findViewById<EditText>(R.id.etCurrentPassword).text.toString()
                    // The callback receives the values as current, new, confirmed, which is not
                    // the order they are read in above.
                    changePassword(currentPassword, newPassword, confirmedPassword)
                }
                else -> {
                    // On a mismatch, both new and confirmed fields show the error, and the
                    // callback is not invoked.
                    findViewById<EditText>(R.id.etNewPassword).error = resources.getString(R.string.change_password_password_not_match)
                    findViewById<EditText>(R.id.etConfirmedPassword).error = resources.getString(R.string.change_password_password_not_match)
                }
            }
        }
    }

    /**
     * Returns true only when all three fields are blank. If just the current password holds text,
     * the result is false.
     */
    fun checkInputText(): Boolean {
        return (findViewById<EditText>(R.id.etCurrentPassword).text.isNullOrBlank()) &&
                (findViewById<EditText>(R.id.etNewPassword).text.isNullOrBlank()) &&
                (findViewById<EditText>(R.id.etConfirmedPassword).text.isNullOrBlank())
    }

}
