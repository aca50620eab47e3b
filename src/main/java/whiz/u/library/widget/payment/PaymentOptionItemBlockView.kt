/*
 * Builds a single-choice list of payment options inside llPaymentOption and records which option
 * was picked by default. init clears the container and adds one PaymentOptionItemView per option.
 * Each row's click goes to setSelection and then to the caller's callback. setSelection finds rows
 * by child index, so the children must stay in the same order as the option list.
 * defaultSelectedPaymentOption reflects only the latest init call.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.PaymentOption
import whiz.u.library.extension.inflate

class PaymentOptionItemBlockView : ConstraintLayout {

    /**
     * Reset to null at the start of each init and set only inside this class.
     */
    var defaultSelectedPaymentOption: PaymentOption? = null
        private set

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_payment_option_item_block)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_payment_option_item_block)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_payment_option_item_block)
    }

    fun init(
        paymentOptions: List<PaymentOption>,
        onPaymentOptionSelected: (PaymentOption) -> Unit
    ) {
        val viewGroup = findViewById<LinearLayout>(R.id.llPaymentOption)
        with(viewGroup) {
            // Clearing first keeps child indexes equal to option indexes when init runs again.
            // Without it, setSelection(index) would land on rows left from the previous list.
            removeAllViews()

            var isPaymentOptionSelected = false
            defaultSelectedPaymentOption = null

            paymentOptions.forEachIndexed { index, paymentCategoryItem ->
                val paymentTypeItemView = PaymentOptionItemView(context).apply {
                    // Every row starts unselected. An unavailable row also shows the disabled
                    // overlay, but if it is unpaid it still gets a click listener; the
                    // availability check in the callback then ignores the click.
                    setUnselectedDrawable()
                    if (!paymentCategoryItem.isPaymentAvailable) {
                        disableOption()
                    }

                    // index is captured for each row. A click on the third option calls
                    // setSelection(2) before it notifies the caller.
                    init(paymentCategoryItem, onPaymentOptionClicked = {
                        if (it.isPaymentAvailable) {
                            setSelection(index)
                            onPaymentOptionSelected(it)
                        }
                    })
                }
                addView(paymentTypeItemView)

                // Select Default Payment PaymentOption
                if (paymentCategoryItem.isPaymentAvailable && !isPaymentOptionSelected && !paymentCategoryItem.isPaid) {
                    // Only the first option that is available and not paid becomes the default; if
                    // none qualify, the default is null and nothing is checked.
                    defaultSelectedPaymentOption = paymentCategoryItem
                    // This runs partway through the loop, so it only reaches rows added so far.
                    // Rows added later already start unselected.
                    setSelection(index)
                    isPaymentOptionSelected = true
                }
            }
        }
    }

    /**
     * Paid rows are skipped, so their checked state and background never change here. Among the
     * other rows, only the one at selectedIndex is checked. For example, with [paid, unpaid,
     * unpaid] and selectedIndex 2, index 0 is skipped, index 1 is unchecked and index 2 is
     * checked. The cast relies on init being the only code that adds children.
     */
    internal fun setSelection(selectedIndex: Int) {
        val paymentTypeList = findViewById<LinearLayout>(R.id.llPaymentOption)
        for (index in 0 until paymentTypeList.childCount) {
            val paymentItemOptionView = paymentTypeList.getChildAt(index) as PaymentOptionItemView
            if (paymentItemOptionView.isSelectable()) {
                // Set Checked to payment item view at selectedIndex
                if (index == selectedIndex) {
                    paymentItemOptionView.check(true)
                    paymentItemOptionView.setSelectedDrawable()
                } else {
                    paymentItemOptionView.check(false)
                    paymentItemOptionView.setUnselectedDrawable()
                }
            }
        }
    }
}
