/*
 * Fills a transfer form whose title, icon and recipient text depend on the transfer type and, for
 * non-owner transfers, the recipient type, then wires up the amount field and the Next button. The
 * constructor only inflates the layout, so `init` must run afterwards before the form shows data
 * or reacts to input. A preset amount is shown and locked. Otherwise the user types an amount,
 * which is reformatted when they press Done or Next on the keyboard. The Next button strips commas
 * from the field, parses the text as a Float and passes it on only when it is above zero.
 */
package whiz.u.library.widget.krungsri_e_wallet.transfer

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.enumeration.RecipientType
import whiz.u.library.data.enumeration.TransferType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toAccountNumber
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class KrungsriEWalletTransferActivityView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {
    init {
        inflate(R.layout.view_krungsri_e_wallet_transfer_activity)
    }

    fun init(
        transferType: Int,
        toRecipient: String,
        recipientType: String,
        amount: Double,
        onNextClicked: (Float) -> Unit
    ) {
        // Only `TransferType.OWNER` gets the owner title, owner icon and the `toAccountNumber()`
        // form of the recipient. Every other type value goes to the else branch.
        when (transferType) {
            TransferType.OWNER.type -> {
                findViewById<USparkTextView>(R.id.tvTransferTitle).text = resources.getString(
                    R.string.transfer_owner_account_title
                ).toUpperCase()
                findViewById<ImageView>(R.id.ivTransfer).show(
                    R.drawable.ic_transfer_owner_account
                )
                findViewById<USparkEditText>(R.id.etToRecipient).text.append(
                    toRecipient.toAccountNumber()
                )
            }
            else -> {
                // Within non-owner transfers, only an exact match with
                // `RecipientType.MERCHANT.type` picks the merchant title. Any other string,
                // including an empty one, falls back to the wallet-to-wallet title.
                findViewById<USparkTextView>(R.id.tvTransferTitle).text = if (recipientType == RecipientType.MERCHANT.type) {
                    resources.getString(R.string.transfer_to_merchant_account_title).toUpperCase()
                } else {
                    resources.getString(R.string.transfer_wallet_to_wallet_account_title).toUpperCase()
                }
                findViewById<ImageView>(R.id.ivTransfer).show(
                    R.drawable.ic_transfer_other_wallet
                )
                findViewById<USparkEditText>(R.id.etToRecipient).text.append(
                    toRecipient
                )
            }
        }

        // The amount is compared exactly against 0.0. For example, 500.0 is written into the field
        // with `thousands(2)` and the field is disabled, while 0.0 leaves it editable. In both
        // cases the Next handler below reads the amount back from the field's text.
        if (amount != 0.0) {
            findViewById<USparkEditText>(R.id.etAmountTransfer).setText(amount.thousands(2))
            findViewById<USparkEditText>(R.id.etAmountTransfer).isEnabled = false
        } else {
            findViewById<USparkEditText>(R.id.etAmountTransfer).setOnEditorActionListener { view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Commas are removed so text that `thousands(2)` formatted, such as
                    // "1,250.50", parses again as 1250.5.
                    val amountNotThousand = findViewById<USparkEditText>(
                        R.id.etAmountTransfer
                    ).text.toString().filterNot { it == ',' }
                    // Blank or unparseable input is left as is; parsing it would throw.
                    if (amountNotThousand.toFloatOrNull() != null) {
                        val f = amountNotThousand.toFloat()
                        findViewById<USparkEditText>(R.id.etAmountTransfer).setText(f.thousands(2))
                    }
                    // The keyboard is hidden only for the Done and Next actions, whether or not
                    // the text parsed.
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }
                // Returning true marks every editor action as handled, so the IME's default
                // behaviour for Done/Next never runs.
                true
            }
        }


        // Each tap re-reads the current field text instead of using the `amount` argument. For
        // example, "1,000" becomes 1000f and is passed on.
        findViewById<USparkTextView>(R.id.tvNext).setOnClickListener {
            val amountNotThousand = findViewById<USparkEditText>(
                R.id.etAmountTransfer
            ).text.toString().filterNot { it == ',' }

            // Blank text or text that is not a number, such as "abc", shows the error on the field
            // and does not call the callback.
            if (amountNotThousand.toFloatOrNull() == null) {
                findViewById<USparkEditText>(R.id.etAmountTransfer).error =
                    resources.getString(R.string.transfer_amount_error_input)
            } else {
                // Zero and negative values, such as "0" or "-5", get the same error as unparseable
                // text, so `onNextClicked` only ever receives a positive Float.
                if (amountNotThousand.toFloat() > 0) {
                    onNextClicked(amountNotThousand.toFloat())
                } else {
                    findViewById<USparkEditText>(R.id.etAmountTransfer).error =
                        resources.getString(R.string.transfer_amount_error_input)
                }
            }
        }
    }
}
