/*
 * One tuition row in the payment list. init fills the term and localized year, the total amount
 * through thousands(2), and a status label chosen from the raw status string. Tapping the row
 * passes the order id, semester id and raw status to the callback.
 */
package whiz.u.library.widget.payment.payment_list

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_payment_list_item.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.PaymentList
import whiz.u.library.data.enumeration.PaymentStatus
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toLocalizedYear

class PaymentListItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_payment_list_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_payment_list_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_payment_list_item)
    }


    fun init(paymentList: PaymentList,
             onPaymentListItemClicked: (orderId: Long, semesterId: Long, paymentStatus: String) -> Unit) {
        // For example, term 2 gives "<tuition fee label> 2/<localized year>".
        tvYearSemester.text = "${resources.getString(R.string.payment_tuition_fee)} ${paymentList.term}/${paymentList.year.toLocalizedYear()}"
        tvTuitionAmount.text = paymentList.totalAmount.thousands(2)
        with(tvStatus) {
            // The status is matched against the PaymentStatus status strings. Any other value,
            // including an unexpected one, shows the not-available label.
            text = when (paymentList.paymentStatus) {
                PaymentStatus.AVAILABLE.status -> resources.getString(R.string.registration_result_payment_available)
                PaymentStatus.PENDING.status -> resources.getString(R.string.registration_result_payment_pending)
                PaymentStatus.COMPLETED.status -> resources.getString(R.string.registration_result_payment_completed)
                PaymentStatus.INSTALLMENT.status -> resources.getString(R.string.registration_result_payment_installment)
                else -> resources.getString(R.string.registration_result_payment_not_available)
            }
        }

        // The listener captures this paymentList. Rebinding replaces it, so a recycled row reports
        // the item it currently shows.
        setOnClickListener {
            onPaymentListItemClicked.invoke(paymentList.orderId, paymentList.semesterId, paymentList.paymentStatus)
        }
    }
}
