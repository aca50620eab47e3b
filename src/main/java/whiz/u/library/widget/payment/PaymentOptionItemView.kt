/*
 * Renders one payment option row: title, amount, a period or paid line, and a radio button. It
 * also records whether the row can be selected. init fills the texts and sets selectability from
 * isPaid. PaymentOptionItemBlockView checks isSelectable and then calls check, setSelectedDrawable
 * and setUnselectedDrawable. A selected row uses a rounded, stroked drawable that is built once
 * per view; an unselected row uses a drawable resource.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.PaymentOption
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toDP
import whiz.u.library.extension.toPaymentDateFormat
import whiz.u.library.extension.toPaymentTime
import whiz.u.library.widget.general.USparkTextView

class PaymentOptionItemView : ConstraintLayout {

    /**
     * Created on first use and then reused. The corner radius of 12 and the stroke width of 1 are
     * converted with toDP, and the stroke color is AppColor.Primary().v500.
     */
    private val selectedDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            cornerRadius = 12f.toDP(context)
            setColor(ContextCompat.getColor(context, R.color.viewBaseSecondary))
            setStroke(1.toDP(context), AppColor.Primary().v500)
        }
    }
    /**
     * Stays false until init sees an unpaid option. While it is false, setSelection leaves the row
     * untouched.
     */
    private var isViewSelectable = false

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_payment_type_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_payment_type_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_payment_type_item)
    }

    fun init(paymentOption: PaymentOption, onPaymentOptionClicked: (PaymentOption) -> Unit) {
        findViewById<USparkTextView>(R.id.tvTitle).text = paymentOption.title
        findViewById<USparkTextView>(R.id.tvAmount).text =
            resources.getString(R.string.payment_amount_baht, paymentOption.amount.thousands(2))

        // For an unpaid row, the period start and end are each split into a date and a time, which
        // fill the four placeholders.
        if (!paymentOption.isPaid) {
            findViewById<USparkTextView>(R.id.tvDeadline).text = resources.getString(
                R.string.payment_option_period,
                paymentOption.periodStartedAt.toPaymentDateFormat(),
                paymentOption.periodStartedAt.toPaymentTime(),
                paymentOption.periodEndedAt.toPaymentDateFormat(),
                paymentOption.periodEndedAt.toPaymentTime()
            )
        } else {
            // For a paid row with both a payer and a paid time, the full paid line is shown. With
            // a payer but no time, the line is built with an empty date and time and then cut at
            // the delimiter. If paidBy is blank, the text is not set here.
            if (paymentOption.paidBy.isNotBlank() && paymentOption.paidAt != null) {
                findViewById<USparkTextView>(R.id.tvDeadline).text =
                    resources.getString(
                        R.string.payment_paid_deadline_date,
                        paymentOption.paidBy,
                        paymentOption.paidAt.toPaymentDateFormat(),
                        paymentOption.paidAt.toPaymentTime()
                    )
            } else if (paymentOption.paidBy.isNotBlank()) {
                // substringBefore returns the whole string when the delimiter is absent, so in
                // that case the line appears with an empty date and time.
                val deadlineData = resources.getString(
                    R.string.payment_paid_deadline_date,
                    paymentOption.paidBy,
                    "",
                    ""
                )
                val deleteWord = resources.getString(R.string.date_deadline_delimeter)
                findViewById<USparkTextView>(R.id.tvDeadline).text =
                    deadlineData.substringBefore(deleteWord)
            }
            if (paymentOption.paidBy.isNotBlank()) {
                findViewById<USparkTextView>(R.id.tvDeadline).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.contrastPrimary
                    )
                )
            }
        }

        // A paid row hides the radio button (INVISIBLE keeps its space) and shows tvPaid. It gets
        // no click listener, so it cannot be chosen.
        isViewSelectable = !paymentOption.isPaid
        if (paymentOption.isPaid) {
            findViewById<AppCompatRadioButton>(R.id.rbCheck).visibility = View.INVISIBLE
            findViewById<USparkTextView>(R.id.tvPaid).visibility = View.VISIBLE
        } else {
            setOnClickListener { onPaymentOptionClicked(paymentOption) }
        }
    }

    fun check(isCheck: Boolean) {
        findViewById<AppCompatRadioButton>(R.id.rbCheck).apply {
            setChecked(isCheck)
            // The radio button is enabled only while it is checked. This matches
            // setUnselectedDrawable, which disables it.
            this.isEnabled = isCheck
        }
    }

    fun isSelectable(): Boolean = isViewSelectable

    fun setSelectedDrawable() {
        background = selectedDrawable
    }

    fun setUnselectedDrawable() {
        // This disables the radio button too. If it were called after check(true), it would leave
        // a checked button disabled.
        background = ContextCompat.getDrawable(context, R.drawable.bg_unselected_payment_type)
        findViewById<AppCompatRadioButton>(R.id.rbCheck).apply {
            this.isEnabled = false
        }
    }

    fun disableOption() {
        // This only shows the overlay. Clicks still arrive and are filtered by the caller's
        // availability check.
        findViewById<TextView>(R.id.tvDisableView).visibility = View.VISIBLE
    }
}
