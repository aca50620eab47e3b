/*
 * Lists event ticket information entries, each shown as an icon and a title in an
 * EventTicketInformationItemView. Rows are built in code and wrapped in
 * EventTicketTypeAdapter.ViewHolder, so the RecyclerView sees that holder type rather than the
 * nested ViewHolder.
 */
package whiz.u.library.widget.event.ticket

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.EventTicketInformationItem

class EventTicketInformationItemAdapter(
    val context: Context,
    val eventTicketInformationItems: List<EventTicketInformationItem>
) :
    RecyclerView.Adapter<EventTicketTypeAdapter.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EventTicketTypeAdapter.ViewHolder {
        val ticketItemView = EventTicketInformationItemView(context)
        // Both dimensions wrap content, so each row is only as wide as its icon and title, unlike
        // the full-width rows of the other ticket adapters.
        ticketItemView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return EventTicketTypeAdapter.ViewHolder(ticketItemView)
    }

    override fun onBindViewHolder(holder: EventTicketTypeAdapter.ViewHolder, position: Int) {
        eventTicketInformationItems.getOrNull(position)?.also { ticketType ->
            (holder.itemView as? EventTicketInformationItemView)?.also { item ->
                item.init(ticketType.iconUrl, ticketType.title)
            }
        }
    }

    override fun getItemCount(): Int {
        return eventTicketInformationItems.size
    }

    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)
}
