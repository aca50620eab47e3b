/*
 * Builds a two-row choice of how a receipt address is handled: one row without address input and
 * one with address fields. init rebuilds the rows inside llAddressOption. A row's click flows back
 * through its callback to setSelection, which restyles every row. isUpdateAddress and
 * updateAddress always talk to the second row, so init must have run first.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEachIndexed

import whiz.u.library.R
import whiz.u.library.extension.inflate

class PaymentAddressReceiptOptionItemBlockView : ConstraintLayout {

    /**
     * Each flag makes one row, in this order. The true flag marks the row that shows address
     * inputs, so index 1 is always the address row.
     */
    private val addressOptionItems = listOf(
        false,
        true,
    )

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_payment_address_receipt_option_item_block)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_payment_address_receipt_option_item_block)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_payment_address_receipt_option_item_block)
    }

    fun init(
        isPaymentAvailable: Boolean,
        addressLine1: String,
        addressLine2: String,
        postalCode: String,
    ) {
        val llAddressOption = findViewById<LinearLayout>(R.id.llAddressOption)
        // Clears old rows so that calling init again does not stack extra rows.
        llAddressOption.removeAllViews()

        addressOptionItems.forEachIndexed { index, isShowInputAddress ->
            findViewById<LinearLayout>(R.id.llAddressOption).addView(
                PaymentAddressReceiptOptionItemView(context).apply {
                    // When isPaymentAvailable is false, clicks still reach the callback but change
                    // nothing, so the first row stays selected.
                    init(
                        isShowInputAddress = isShowInputAddress,
                        onPaymentAddressReceiptSelected = {
                            if (isPaymentAvailable)
                                setSelection(index, it)
                        },
                    )

                    // Only the address row is prefilled with the given address values.
                    if (isShowInputAddress)
                        updateAddress(addressLine1, addressLine2, postalCode)

                    // The first row, which has no address input, starts selected and the address
                    // row starts unselected.
                    if (index == 0)
                        setSelectedView(isShowInputAddress)
                    else
                        setUnselectedView()
                },
            )
        }
    }

    private fun setSelection(
        selectedIndex: Int,
        isShowInputAddress: Boolean,
    ) {
        // The cast holds because init adds only PaymentAddressReceiptOptionItemView children. The
        // flag passed is the clicked row's own, so only the address row ever opens its detail
        // panel.
        findViewById<LinearLayout>(R.id.llAddressOption).forEachIndexed { index, view ->
            (view as PaymentAddressReceiptOptionItemView).apply {
                if (index == selectedIndex)
                    setSelectedView(isShowInputAddress)
                else
                    setUnselectedView()
            }
        }
    }

    fun isUpdateAddress(
        address: (isShowInputAddress: Boolean, addressLine1: String, addressLine2: String, postalCode: String) -> Unit,
    ) {
        // getChildAt(1) returns null before init has added the rows, and the cast then throws.
        findViewById<LinearLayout>(R.id.llAddressOption).let {
            (it.getChildAt(1) as PaymentAddressReceiptOptionItemView).isUpdateAddress(address)
        }
    }

    fun updateAddress(
        addressLine1: String,
        addressLine2: String,
        postalCode: String,
    ) {
        findViewById<LinearLayout>(R.id.llAddressOption).let {
            (it.getChildAt(1) as PaymentAddressReceiptOptionItemView).updateAddress(
                addressLine1 = addressLine1,
                addressLine2 = addressLine2,
                postalCode = postalCode,
            )
        }
    }
}
