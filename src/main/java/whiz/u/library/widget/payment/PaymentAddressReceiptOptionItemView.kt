/*
 * One selectable row of the receipt address choice: a description, a radio mark and, for the
 * address row, a detail panel with two address lines, a postal code and character counters. init
 * sets the texts and wires the watchers and the click callback. The parent then drives the look
 * through setSelectedView and setUnselectedView. updateAddress writes values into the fields, and
 * isUpdateAddress reads them back together with the radio state.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class PaymentAddressReceiptOptionItemView : ConstraintLayout {

    /**
     * Resource text used as a marker meaning no address was given. It is compared in updateAddress
     * and read only on first use.
     */
    private val ignoreAddress: String by lazy {
        resources.getString(R.string.payment_address_ignore_case)
    }

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_payment_address_receipt_option_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_payment_address_receipt_option_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        inflate(R.layout.view_payment_address_receipt_option_item)
    }

    fun init(
        isShowInputAddress: Boolean,
        onPaymentAddressReceiptSelected: (isShowInputAddress: Boolean) -> Unit,
    ) {
        // Both counters start at 0 until text is typed or updateAddress fills the fields.
        findViewById<USparkTextView>(R.id.tvFirstAddressCharacterCounter).text =
            resources.getString(
                R.string.payment_address_receipt_second_option_address_count_character,
                0,
            )

        findViewById<USparkTextView>(R.id.tvSecondAddressCharacterCounter).text =
            resources.getString(
                R.string.payment_address_receipt_second_option_address_count_character,
                0,
            )

        // The same title format is filled with 1 and 2 to label the two address lines.
        findViewById<USparkTextView>(R.id.tvFirstAddressTitle).text = resources.getString(
            R.string.payment_address_receipt_second_option_address_title,
            1,
        )

        findViewById<USparkTextView>(R.id.tvSecondAddressTitle).text = resources.getString(
            R.string.payment_address_receipt_second_option_address_title,
            2,
        )

        // The description depends on the row type: the address row gets the second-option text and
        // the other row gets the first-option text.
        if (isShowInputAddress)
            findViewById<USparkTextView>(R.id.tvDescription).text = resources.getString(
                R.string.payment_address_receipt_second_option_description,
            )
        else
            findViewById<USparkTextView>(R.id.tvDescription).text = resources.getString(
                R.string.payment_address_receipt_first_option_description,
            )

        findViewById<USparkEditText>(R.id.etFirstAddress).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Counts the characters on each change. At 101 or more the counter is not updated and
            // keeps whatever it last showed, such as 100.
            override fun afterTextChanged(s: Editable?) {
                val count = s.toString().count()
                if (count <= 100)
                    findViewById<USparkTextView>(R.id.tvFirstAddressCharacterCounter).text =
                        resources.getString(
                            R.string.payment_address_receipt_second_option_address_count_character,
                            count,
                        )
            }
        })

        findViewById<USparkEditText>(R.id.etSecondAddress).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val count = s.toString().count()
                if (count <= 100)
                    findViewById<USparkTextView>(R.id.tvSecondAddressCharacterCounter).text =
                        resources.getString(
                            R.string.payment_address_receipt_second_option_address_count_character,
                            count,
                        )
            }
        })

        // The radio cannot be clicked directly, so a tap on the row reaches this view's click
        // listener instead of toggling the radio on its own.
        findViewById<AppCompatRadioButton>(R.id.rbCheck).isClickable = false
        // Reports this row's own flag. The parent decides whether the selection actually changes.
        setOnClickListener {
            onPaymentAddressReceiptSelected(isShowInputAddress)
        }
    }

    /**
     * Opens clAddressDetail only for the address row. For the other row, visibility is left as it
     * was.
     */
    fun setSelectedView(isShowInputAddress: Boolean) {
        background = ContextCompat.getDrawable(context, R.drawable.bg_selected_payment_type)
        findViewById<AppCompatRadioButton>(R.id.rbCheck).apply {
            isChecked = true
            isEnabled = true
        }
        if (isShowInputAddress)
            findViewById<ConstraintLayout>(R.id.clAddressDetail).visibility = VISIBLE
    }

    /**
     * Always hides the detail panel. The radio's isEnabled is not reset here.
     */
    fun setUnselectedView() {
        background = ContextCompat.getDrawable(context, R.drawable.bg_unselected_payment_type)
        findViewById<AppCompatRadioButton>(R.id.rbCheck).isChecked = false
        findViewById<ConstraintLayout>(R.id.clAddressDetail).visibility = GONE
    }

    fun isUpdateAddress(
        address: (isShowInputAddress: Boolean, addressLine1: String, addressLine2: String, postalCode: String) -> Unit,
    ) {
        // The checked state is passed as the callback's first argument, so it is true only while
        // this row is selected.
        val isShowAddress = findViewById<AppCompatRadioButton>(R.id.rbCheck).isChecked
        val addressLine1 = findViewById<USparkEditText>(R.id.etFirstAddress).text.toString()
        val addressLine2 = findViewById<USparkEditText>(R.id.etSecondAddress).text.toString()
        val postalCode = findViewById<USparkEditText>(R.id.etPostCode).text.toString()
        address(
            isShowAddress,
            addressLine1,
            addressLine2,
            postalCode,
        )
    }

    fun updateAddress(
        addressLine1: String,
        addressLine2: String,
        postalCode: String,
    ) {
        // If addressLine1 or postalCode equals the marker, every field is cleared. addressLine2 is
        // not checked against it.
        val isAddressPresent = addressLine1 != ignoreAddress && postalCode != ignoreAddress
        if (isAddressPresent) {
            // Counters are set from the argument lengths; for example, "12 Main St" gives 10. The
            // setText calls below also fire the watchers, which write the same count when it is
            // 100 or less.
            findViewById<USparkTextView>(R.id.tvFirstAddressCharacterCounter).text =
                resources.getString(
                    R.string.payment_address_receipt_second_option_address_count_character,
                    addressLine1.count(),
                )

            findViewById<USparkTextView>(R.id.tvSecondAddressCharacterCounter).text =
                resources.getString(
                    R.string.payment_address_receipt_second_option_address_count_character,
                    addressLine2.count(),
                )

            findViewById<USparkEditText>(R.id.etFirstAddress).setText(addressLine1)
            findViewById<USparkEditText>(R.id.etSecondAddress).setText(addressLine2)
            findViewById<USparkEditText>(R.id.etPostCode).setText(postalCode)
        } else {
            findViewById<USparkTextView>(R.id.tvFirstAddressCharacterCounter).text =
                resources.getString(
                    R.string.payment_address_receipt_second_option_address_count_character,
                    0,
                )

            findViewById<USparkTextView>(R.id.tvSecondAddressCharacterCounter).text =
                resources.getString(
                    R.string.payment_address_receipt_second_option_address_count_character,
                    0,
                )

            // Setting empty text also fires the watchers, which set both counters to 0 again.
            findViewById<USparkEditText>(R.id.etFirstAddress).setText("")
            findViewById<USparkEditText>(R.id.etSecondAddress).setText("")
            findViewById<USparkEditText>(R.id.etPostCode).setText("")
        }
    }
}
