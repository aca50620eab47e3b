/*
 * Shows the wallet payment step where the payer enters a mobile number beside a summary of the
 * tuition being paid. `init` fills the period message, semester title and amount, and attaches a
 * `MobileNumberFormatWatcher` to the mobile-number field. `getMobileNumber` later reads that
 * field's current text back.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class PaymentTrueWalletView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        this.inflate(R.layout.view_payment_true_wallet)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.inflate(R.layout.view_payment_true_wallet)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.inflate(R.layout.view_payment_true_wallet)
    }

    fun init(
        semester: String,
        paymentAmount: Float,
        paidResultMessage: String
    ) {
        val mobileNumber = findViewById<USparkEditText>(R.id.etMobileNumber)
        // The watcher is constructed with the same field it listens to.
        mobileNumber.addTextChangedListener(MobileNumberFormatWatcher(mobileNumber))
        findViewById<USparkTextView>(R.id.tvPaymentPeriod).text = paidResultMessage
        findViewById<USparkTextView>(R.id.tvTuitionTitle).text = resources.getString(R.string.payment_tuition_title, semester)
        // The amount goes through the `thousands` extension with 2 as its argument.
        findViewById<USparkTextView>(R.id.tvTuitionAmount).text = paymentAmount.thousands(2)
    }

    /**
     * Reads the field's current text as displayed; no trimming or reformatting is done here.
     */
    fun getMobileNumber(): String {
        return findViewById<USparkEditText>(R.id.etMobileNumber).text.toString()
    }
}
