/*
 * Shows one ticket type's name and a get-ticket card. init compares the given date with
 * validUntil: a valid type wires the callback and gets the primary colour, and an expired one gets
 * the secondary contrast colour.
 */
package whiz.u.library.widget.event.ticket

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.EventTicketType
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView
import java.util.Date

class EventTicketTypeItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_ticket_type_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_ticket_type_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_event_ticket_type_item)
    }

    fun init(eventTicketType: EventTicketType, today: Date, onGetTicketClicked: (EventTicketType) -> Unit) {
        findViewById<USparkTextView>(R.id.tvTitle).apply {
            text = eventTicketType.name
        }

        // Dates are compared through compareTo, so a type whose validUntil equals today is still
        // valid, and one millisecond later it counts as expired.
        if (today <= eventTicketType.validUntil) {
            // The listener is on the whole row, not just the card, so a tap anywhere on a valid
            // row passes this type to the callback.
            setOnClickListener {
                onGetTicketClicked(eventTicketType)
            }
            findViewById<CardView>(R.id.cvGetTicket).apply {
                setCardBackgroundColor(AppColor.Primary().v500)
            }
        } else {
            // Expired ticket types swallow clicks
            setOnClickListener {
            }

            // Both branches set the listener and the colour because a recycled row may still carry
            // the values of the type bound to it earlier.
            findViewById<CardView>(R.id.cvGetTicket).apply {
                setCardBackgroundColor(ContextCompat.getColor(this@EventTicketTypeItemView.context, R.color.contrastSecondary))
            }
        }
    }
}
