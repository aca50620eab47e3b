/*
 * Lists an event's ticket types, one EventTicketTypeItemView per type. Each bind passes the row
 * its type, the shared today date and the click callback, and the row uses the date to decide
 * whether the type can still be chosen.
 */
package whiz.u.library.widget.event.ticket

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.EventTicketType
import java.util.Date

class EventTicketTypeAdapter(
    private val context: Context,
    private val eventTicketTypes: List<EventTicketType>,
    private val today: Date,
    private val onGetTicketClicked: (EventTicketType) -> Unit
) :
    RecyclerView.Adapter<EventTicketTypeAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventTicketTypeAdapter.ViewHolder {
        val ticketItemView = EventTicketTypeItemView(context)
        ticketItemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolder(ticketItemView)
    }

    override fun onBindViewHolder(holder: EventTicketTypeAdapter.ViewHolder, position: Int) {
        // Every row is checked against the same today value, so all rows are judged at one moment.
        // Out-of-range positions and rows of another view type bind nothing.
        eventTicketTypes.getOrNull(position)?.also { ticketType ->
            (holder.itemView as? EventTicketTypeItemView)?.also { item ->
                item.init(ticketType, today, onGetTicketClicked)
            }
        }
    }

    override fun getItemCount(): Int {
        return eventTicketTypes.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
