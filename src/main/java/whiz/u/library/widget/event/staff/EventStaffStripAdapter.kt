/*
 * Adapts a fixed staff list for RecyclerView. It uses one view type, with each row an
 * EventStaffItemView created in code. Binding initialises the row with the staff at that position
 * and sends its click to onStaffHoldClicked. The list is held as given, and the item count is
 * always its current size.
 */
package whiz.u.library.widget.event.staff

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Staff

class EventStaffStripAdapter(
    private val context: Context,
    private val eventStaffs: List<Staff>,
    private val onStaffHoldClicked: (eventStaff: Staff) -> Unit
) : RecyclerView.Adapter<EventStaffStripAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            EventStaffItemView(context).also {
                // Rows built in code have no parent layout, so these params make each row span the
                // full width and wrap its height.
                it.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull and the safe cast make a position outside the list, or an unexpected view
        // type, skip binding silently instead of throwing.
        eventStaffs.getOrNull(position)?.let { eventStaff ->
            (holder.itemView as? EventStaffItemView).also {
                it?.init(
                    eventStaff = eventStaff,
                    onStaffClicked = { eventStaff ->
                        onStaffHoldClicked(eventStaff)
                    }
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return eventStaffs.size
    }
}
