/*
 * Shows a list of event tickets in a RecyclerView, one EventTicketView per ticket.
 * onCreateViewHolder builds each row in code, and onBindViewHolder gives that row one ticket plus
 * the attendee and cover values, which the adapter holds once and repeats for every row.
 */
package whiz.u.library.widget.event.ticket

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.EventTicket

class EventTicketAdapter(
    private val context: Context,
    private val eventTickets: List<EventTicket>, private val coverImageUrl: String, private val attendeeCode: String, private val attendeeName: String, private val attendeeGender: String, private val attendeeProfileImageUrl: String, private val ticketType: String?
) :
    RecyclerView.Adapter<EventTicketAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventTicketAdapter.ViewHolder {
        val ticketItemView = EventTicketView(context)
        ticketItemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolder(ticketItemView)
    }

    override fun onBindViewHolder(holder: EventTicketAdapter.ViewHolder, position: Int) {
        // getOrNull and the safe cast turn the bind into a no-op, instead of an exception, when
        // the position is past the end of the list or the row is not an EventTicketView.
        eventTickets.getOrNull(position)?.also { ticket ->
            (holder.itemView as? EventTicketView)?.also { item ->
                item.init(ticket, coverImageUrl, attendeeCode, attendeeName, attendeeGender, attendeeProfileImageUrl, ticketType)
            }
        }
    }

    override fun getItemCount(): Int {
        return eventTickets.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
