/*
 * Binds EventManagementTicketType entries to EventCreateTicketTypeItem rows, one per entry. Each
 * row gets its ticket type plus a click lambda that adds the bound position, so
 * onTicketTypeItemClicked receives both the item and its index. EventCreateTicketTypeItem.init
 * decides whether a row is clickable at all.
 */
package whiz.u.library.widget.event.create_event

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.EventManagementTicketType

class TicketTypeAdapter(
    private val context: Context,
    private val ticketTypes: List<EventManagementTicketType>,
    internal val onTicketTypeItemClicked: (EventManagementTicketType, Int) -> Unit
): RecyclerView.Adapter<TicketTypeAdapter.ViewHolder>() {
    class ViewHolder(val view: View): RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = EventCreateTicketTypeItem(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions with no entry are skipped. Holders whose view is not an
        // EventCreateTicketTypeItem are left unchanged.
        ticketTypes.getOrNull(position)?.let {
            (holder.itemView as? EventCreateTicketTypeItem)?.apply {
                init(it) {
                    onTicketTypeItemClicked(it, position)
                }
            }
        }
    }

    override fun getItemCount() = ticketTypes.size
}
