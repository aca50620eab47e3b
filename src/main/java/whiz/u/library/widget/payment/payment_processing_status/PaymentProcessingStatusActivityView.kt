/*
 * Shows one of three payment outcomes (completed, failed or pending) inside a layout that every
 * constructor inflates. Each render method sets the status label, icon and failure-remark
 * visibility. It then calls showDetail or disableDetail, which toggle the same ten detail views
 * together, so the payment details are visible only after a completed render. The inflated views
 * are the only state the render methods share, and they may be called in any order.
 */
package whiz.u.library.widget.payment.payment_processing_status

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Date
import kotlinx.android.synthetic.main.view_payment_processing_status_activity.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toPaymentDateFormat
import whiz.u.library.extension.toTime

/**
 * All three constructors inflate the same layout, so the synthetic view references used by the
 * render methods exist whichever constructor creates the view.
 */
class PaymentProcessingStatusActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_payment_processing_status_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_payment_processing_status_activity)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_payment_processing_status_activity)
    }

    /**
     * Fills in the detail fields for a successful payment and then reveals them. The payment date
     * is written into the due-date field.
     */
    fun renderPaymentCompletedStatusView(
        semester: String,
        ownerFullName: String,
        paymentDate: Date,
        paymentMethod: String,
        amount: Float
    ) {

        tvPaymentStatus.text =
            resources.getString(R.string.payment_processing_status_successful)

        ivPaymentStatus.show(R.drawable.ic_successful_transaction)

        tvPaymentFailedRemark.visibility = View.GONE

        // Joins the date from toPaymentDateFormat with the time from toTime, which is wrapped by
        // the clock-unit string resource, giving text of the form "<date> (<time>)".
        val paymentDateTime = "${paymentDate.toPaymentDateFormat()} (${
            resources.getString(
                R.string.time_extension_clock_unit,
                paymentDate.toTime()
            )
        })"

        // The semester is substituted into the title string resource.
        tvPaymentTitle.text =
            resources.getString(R.string.payment_processing_status_title, semester)

        tvOwnerName.text = ownerFullName

        tvDueDate.text = paymentDateTime

        tvPaymentMethod.text = paymentMethod

        // The amount is formatted by thousands(2) before being substituted into the total-amount
        // string resource.
        tvTotalAmount.text =
            resources.getString(
                R.string.payment_processing_status_total_amount_value,
                amount.thousands(2)
            )

        // Detail views are made visible last, after their text is set, because an earlier failed
        // or pending render may have hidden them.
        showDetail()
    }

    /**
     * Divider and failure remark are made visible here; the completed and pending renders hide
     * the remark again.
     */
    fun renderPaymentFailedStatusView() {
        tvPaymentStatus.text =
            resources.getString(R.string.payment_processing_status_failed)

        tvDivider1.visibility = View.VISIBLE

        tvPaymentFailedRemark.visibility = View.VISIBLE

        ivPaymentStatus.show(R.drawable.ic_failed_transaction)

        disableDetail()
    }

    fun renderPaymentPendingStatusView() {
        tvPaymentStatus.text =
            resources.getString(R.string.payment_processing_status_pending)

        // Pending hides the first divider and the failed-state remark.
        tvDivider1.visibility = View.GONE

        tvPaymentFailedRemark.visibility = View.GONE

        ivPaymentStatus.show(R.drawable.ic_pending_transaction)

        // Text from an earlier completed render stays in the detail views; disableDetail only
        // hides it and does not clear it.
        disableDetail()
    }

    /**
     * Hides exactly the views that showDetail reveals. Keep the two lists in step when a detail
     * row is added or removed.
     */
    private fun disableDetail() {
        tvPaymentTitle.visibility = View.GONE
        tvOwnerTitle.visibility = View.GONE
        tvOwnerName.visibility = View.GONE
        tvDueDateTitle.visibility = View.GONE
        tvDueDate.visibility = View.GONE
        tvPaymentMethodTitle.visibility = View.GONE
        tvPaymentMethod.visibility = View.GONE
        tvDivider2.visibility = View.GONE
        tvTotalAmountTitle.visibility = View.GONE
        tvTotalAmount.visibility = View.GONE
    }

    private fun showDetail() {
        tvPaymentTitle.visibility = View.VISIBLE
        tvOwnerTitle.visibility = View.VISIBLE
        tvOwnerName.visibility = View.VISIBLE
        tvDueDateTitle.visibility = View.VISIBLE
        tvDueDate.visibility = View.VISIBLE
        tvPaymentMethodTitle.visibility = View.VISIBLE
        tvPaymentMethod.visibility = View.VISIBLE
        tvDivider2.visibility = View.VISIBLE
        tvTotalAmountTitle.visibility = View.VISIBLE
        tvTotalAmount.visibility = View.VISIBLE
    }
}
