/*
 * Adapter that shows a fixed list of events as full-width EventLargeItemView rows. It creates one
 * view per holder and rebinds it to the event at each position, passing the shared click callback.
 */
package whiz.u.library.widget.event.organization

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Event
import whiz.u.library.widget.event.item.EventLargeItemView

class EventOrganizationActivityAdapter(
    private val context: Context,
    private val events: List<Event>,
    private val onEventClicked: (Event) -> Unit
)
    : RecyclerView.Adapter<EventOrganizationActivityAdapter.ViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = EventLargeItemView(context)
        // These views are built in code, so the width has to be set here; otherwise the rows would
        // not stretch to the list's width.
        view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An out-of-range position or a holder of another view type is ignored rather than causing
        // a crash.
        events.getOrNull(position)?.let { (holder.itemView as? EventLargeItemView)?.init(it, onEventClicked) }
    }

    override fun getItemCount(): Int {
        return events.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
