/*
 * Renders one tuition payment receipt card from a `PaymentReceipt`. `init` sets the title and
 * total, then shows or hides the transaction number, the payment-type-and-date line and the print
 * card depending on which optional fields are present. Only the print card calls back, handing the
 * receipt url to `onShowReceiptClicked`. Every branch sets visibility explicitly, so rebinding the
 * view with a different receipt leaves no stale state.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import whiz.u.library.R
import whiz.u.library.data.entity.PaymentReceipt
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toTuitionHistoryDateTime
import whiz.u.library.widget.general.USparkTextView

class TuitionPaymentReceiptView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        this.inflate(R.layout.view_tuition_payment_receipt)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.inflate(R.layout.view_tuition_payment_receipt)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.inflate(R.layout.view_tuition_payment_receipt)
    }

    fun init(
        paymentReceipt: PaymentReceipt,
        onShowReceiptClicked: (String) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvPaymentOption).text = paymentReceipt.title
        // The amount is passed through the `thousands` extension with 2 as its argument before
        // being placed into the `tuition_total` string.
        findViewById<USparkTextView>(R.id.tvTotal).text = resources.getString(R.string.tuition_total, paymentReceipt.amount.thousands(2))

        // A null or blank number hides the line as `INVISIBLE`, which keeps its layout space,
        // unlike the `GONE` used for the other optional parts.
        if (!paymentReceipt.number.isNullOrBlank()) {
            findViewById<USparkTextView>(R.id.tvTransactionNo).visibility = View.VISIBLE
            findViewById<USparkTextView>(R.id.tvTransactionNo).text =
                resources.getString(R.string.tuition_transaction_no, paymentReceipt.number)
        } else {
            findViewById<USparkTextView>(R.id.tvTransactionNo).visibility = View.INVISIBLE
        }

        // With a payer the line shows gateway and date; a missing `paidAt` becomes an empty date
        // string rather than hiding the line.
        if (!paymentReceipt.paidBy.isNullOrBlank()) {
            findViewById<USparkTextView>(R.id.tvPaymentTypeAndDate).visibility = View.VISIBLE

            val paidDate = paymentReceipt.paidAt?.toTuitionHistoryDateTime() ?: ""

            findViewById<USparkTextView>(R.id.tvPaymentTypeAndDate).text =
                resources.getString(R.string.tuition_payment_gateway_and_date, paymentReceipt.paidBy, paidDate)
        } else {
            // Without a payer the date alone is shown through the clock-unit string, and the line
            // is removed only when both `paidBy` and `paidAt` are absent.
            if (paymentReceipt.paidAt != null) {
                findViewById<USparkTextView>(R.id.tvPaymentTypeAndDate).visibility = View.VISIBLE
                findViewById<USparkTextView>(R.id.tvPaymentTypeAndDate).text =
                    resources.getString(R.string.time_extension_clock_unit, paymentReceipt.paidAt.toTuitionHistoryDateTime())
            } else {
                findViewById<USparkTextView>(R.id.tvPaymentTypeAndDate).visibility = View.GONE
            }
        }

        if (!paymentReceipt.url.isNullOrBlank()) {
            findViewById<MaterialCardView>(R.id.mcvPrint).visibility = View.VISIBLE
            // The lambda captures this receipt's url, so a rebound view reports the latest
            // receipt.
            findViewById<MaterialCardView>(R.id.mcvPrint).setOnClickListener {
                onShowReceiptClicked(paymentReceipt.url)
            }
        } else {
            findViewById<MaterialCardView>(R.id.mcvPrint).visibility = View.GONE
            // Replacing the listener with an empty one drops any click handler left over from an
            // earlier `init` of this view that had a url.
            findViewById<MaterialCardView>(R.id.mcvPrint).setOnClickListener { }
        }
    }
}
