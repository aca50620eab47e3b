/*
 * Shows one ticket type as a list row. Every constructor inflates the same layout, and init fills
 * its text views from an EventManagementTicketType and may attach a click callback. Call init
 * after construction, because the view holds no data until then.
 */
package whiz.u.library.widget.event.create_event

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_ticket_type_item.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.EventManagementTicketType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toEventCreateFormat

class EventCreateTicketTypeItem : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_ticket_type_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_ticket_type_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_ticket_type_item)
    }

    fun init(ticketType: EventManagementTicketType, onTicketTypeItemClicked: (EventManagementTicketType) -> Unit) {
        tvTicketType.text = ticketType.name
        tvDescription.text = ticketType.description
        tvValidDate.text = resources.getString(R.string.event_create_valid_until, toEventCreateFormat(ticketType.validUntil))
        // Only a positive quantity is formatted as a count through thousands with zero decimals.
        // Zero or a negative quantity is shown as unlimited tickets.
        if(ticketType.quantity > 0) {
            tvQuantity.text = resources.getString(R.string.event_create_tickets_quantity, thousands(ticketType.quantity.toDouble(), 0))
        } else {
            tvQuantity.text = resources.getString(R.string.event_create_unlimited_tickets)
        }
        // Only a ticket type whose id is 0 gets a click listener. Rows for other ids do not pass
        // clicks to the callback.
        if(ticketType.id == 0L)
            setOnClickListener {
                onTicketTypeItemClicked(ticketType)
            }
    }
}
