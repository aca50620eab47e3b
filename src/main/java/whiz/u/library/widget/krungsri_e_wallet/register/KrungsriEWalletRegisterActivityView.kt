/*
 * Registration form for the wallet. init pre-fills the first name, last name and citizen id,
 * formats the mobile field as the user types, and wires the cancel and continue cards. The terms
 * checkbox gates the continue card. Checking it colours the card and attaches a handler that
 * validates the mobile number, strips it and passes it to onContinueClicked. Unchecking it greys
 * the card and swaps in an empty handler. Nothing in init attaches a continue handler directly, so
 * continue does nothing until the box is first checked.
 */
package whiz.u.library.widget.krungsri_e_wallet.register

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.EditText
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.payment.MobileNumberFormatWatcher

class KrungsriEWalletRegisterActivityView :
    ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_krungsri_e_wallet_register_activity_view)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_krungsri_e_wallet_register_activity_view)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_krungsri_e_wallet_register_activity_view)
    }

    fun init(
        firstName: String,
        lastName: String,
        citizenId: String,
        onContinueClicked: (mobileNumber: String) -> Unit,
        onCancelClicked: () -> Unit
    ) {
        findViewById<EditText>(R.id.etFirstName).setText(firstName)
        findViewById<EditText>(R.id.etLastName).setText(lastName)
        findViewById<EditText>(R.id.etCitizenId).setText(citizenId)
        // The watcher is handed the same EditText it is attached to.
        findViewById<EditText>(R.id.etMobileNumber).addTextChangedListener(
            MobileNumberFormatWatcher(findViewById(R.id.etMobileNumber))
        )
        findViewById<CardView>(R.id.cvRegisterCancel).setOnClickListener {
            onCancelClicked()
        }

        // Both the disabled and enabled states map to Primary v500, so the checkbox tint looks the
        // same whether or not it is enabled.
        findViewById<CheckBox>(R.id.cbAcceptTermAndCondition).run {
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled)
            )
            val colors = intArrayOf(
                AppColor.Primary().v500,
                AppColor.Primary().v500
            )
            this.buttonTintList = ColorStateList(states, colors)
        }
        findViewById<CheckBox>(R.id.cbAcceptTermAndCondition).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<CardView>(R.id.cvRegisterContinue).setCardBackgroundColor(
                    AppColor.Primary().v500
                )
                // The number is read when the card is clicked, not when the box is checked, so
                // edits made after checking are the ones used.
                findViewById<CardView>(R.id.cvRegisterContinue).setOnClickListener {
                    val mobileNumber = findViewById<EditText>(R.id.etMobileNumber).text.toString()
                    // The length check counts the dashes too. "081-234-5678" is 12 characters and
                    // passes, reaching onContinueClicked as "0812345678". Twelve spaces fail the
                    // isBlank check.
                    if (!mobileNumber.isBlank() && mobileNumber.length == 12) {
                        val formatMobileNumber = StringBuilder().let { stringBuilder ->
                            for (i in 0 until mobileNumber.length) {
                                if (mobileNumber[i] != '-') {
                                    stringBuilder.append(mobileNumber[i])
                                }
                            }
                            stringBuilder.toString()
                        }
                        onContinueClicked(formatMobileNumber)
                    } else {
                        // On a failed check the error text is set on the field and
                        // onContinueClicked is not called.
                        findViewById<EditText>(R.id.etMobileNumber).error =
                            resources.getString(R.string.krungsri_e_wallet_register_invalid_input)
                    }
                }
                findViewById<USparkTextView>(R.id.tvRegisterContinue).setTextColor(
                    Color.WHITE
                )
            } else {
                findViewById<CardView>(R.id.cvRegisterContinue)
                    .apply {
                        setCardBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.contrastThird
                            )
                        )
                        // An empty listener replaces the validating one, so clicks do nothing
                        // while the box is unchecked.
                        setOnClickListener { }
                    }
                findViewById<USparkTextView>(R.id.tvRegisterContinue)
                    .setTextColor(ContextCompat.getColor(context, R.color.contrastSecondary))
            }
        }
    }
}
