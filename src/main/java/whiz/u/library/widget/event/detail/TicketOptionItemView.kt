/*
 * A selectable row that shows one TicketType with its name, a price line and a remaining-quantity
 * line, and hands that TicketType back on tap. A caller runs init to bind the data and the click
 * callback. After that, check, setSelectedDrawable and setUnselectedDrawable drive the selected
 * look. setEventDetailButtonTint supplies the two radio colours that check's enabled flag switches
 * between. Every method finds its views by id on each call, so all of them need the inflated
 * layout to be in place.
 */
package whiz.u.library.widget.event.detail

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.TicketType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkTextView

class TicketOptionItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_payment_type_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_payment_type_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_payment_type_item)
    }

    /**
     * Binds one ticket to the row. Each call replaces the click listener, so only the most recent
     * callback and TicketType are reported.
     */
    fun init(paymentOption: TicketType, onTicketOptionClicked: (TicketType) -> Unit) {
        findViewById<USparkTextView>(R.id.tvAmount).apply {
            // tvAmount is hidden here and nothing later in init shows it again, so the price text
            // set below stays invisible unless some caller changes its visibility.
            visibility = GONE
        }

        findViewById<USparkTextView>(R.id.tvTitle).apply {
            text = paymentOption.name
        }

        findViewById<USparkTextView>(R.id.tvAmount).apply {
            text = resources.getString(
                R.string.payment_amount_baht,
                paymentOption.price.thousands(2)
            )
        }

        val textColor = ContextCompat.getColor(context, R.color.white)
        findViewById<USparkTextView>(R.id.tvTitle).setTextColor(textColor)

        findViewById<USparkTextView>(R.id.tvAmount).setTextColor(textColor)

        // A null quantity shows the unlimited text. Exactly 1 picks the singular string, and any
        // other value, including 0, picks the plural one; for example, 3 gives
        // event_detail_tickets_left filled with "3".
        paymentOption.quantityAvailable?.let {
            if (it == 1) {
                findViewById<USparkTextView>(R.id.tvDeadline).apply {
                    text = resources.getString(
                        R.string.event_detail_ticket_left,
                        it.toString()
                    )
                }
            } else {
                findViewById<USparkTextView>(R.id.tvDeadline).apply {
                    text = resources.getString(
                        R.string.event_detail_tickets_left,
                        it.toString()
                    )
                }
            }
        } ?: run {
            findViewById<USparkTextView>(R.id.tvDeadline).apply {
                text = resources.getString(
                    R.string.event_detail_unlimited_ticket_left
                )
            }
        }
        val deadlineColor = ContextCompat.getColor(context, R.color.fontThird)
        findViewById<USparkTextView>(R.id.tvDeadline).setTextColor(deadlineColor)

        setOnClickListener {
            onTicketOptionClicked(paymentOption)
        }
    }

    /**
     * The enabled flag follows the checked flag, so an unchecked button is also disabled and shows
     * the disabled colour from setEventDetailButtonTint.
     */
    fun check(isCheck: Boolean) {
        findViewById<AppCompatRadioButton>(R.id.rbCheck).apply {
            this.isChecked = isCheck
            isEnabled = isCheck
        }
    }

    fun setSelectedDrawable() {
        val radius = toDP(12f, context)
        background = GradientDrawable().apply {
            setColor(
                ContextCompat.getColor(
                    context,
                    R.color.eventDetailBackground
                )
            )
            setStroke(
                toDP(1, context),
                AppColor.Primary().v500
            )
            // GradientDrawable takes eight values here, an x and a y radius for each of the four
            // corners, so every corner rounds by the same 12 converted through toDP.
            cornerRadii = floatArrayOf(
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius,
            )
        }
    }

    fun setUnselectedDrawable() {
        background = ContextCompat.getDrawable(context, R.drawable.bg_unselected_eveny_payment_type)
        // This disables the radio without clearing its checked state, so only its tint moves to
        // the disabled colour.
        findViewById<AppCompatRadioButton>(R.id.rbCheck).apply {
            isEnabled = false
        }
    }

    fun setEventDetailButtonTint() {
        // The first state that matches wins, so a disabled button gets eventDetailPrimary and an
        // enabled one gets the primary v500 colour.
        val trackColorStates = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(
                ContextCompat.getColor(context, R.color.eventDetailPrimary),
                AppColor.Primary().v500
            )
        )

        findViewById<AppCompatRadioButton>(R.id.rbCheck).apply {
            buttonTintList = trackColorStates
        }
    }

}
