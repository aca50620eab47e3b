/*
 * Binds a list of events into small cards laid out side by side, each sized to its content. It
 * spaces the cards with left padding and adds right padding to the last card only, then passes
 * each card's click to onEventClicked.
 */
package whiz.u.library.widget.event.list

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.data.entity.Event
import whiz.u.library.extension.toDP
import whiz.u.library.widget.event.item.EventSmallItemView

class SmallEventListAdapter(private val context: Context,
                            private val events: List<Event>,
                            private val onEventClicked: (event: Event) -> Unit,
) : RecyclerView.Adapter<SmallEventListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = EventSmallItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions past the end of events are skipped without binding.
        events.getOrNull(position)?.also { event ->
            (holder.itemView as? EventSmallItemView)?.also { view ->
                if (position == events.size - 1) {
                    view.setPadding(12.toDP(view.context), 0, 12.toDP(view.context), 0)
                } else {
                    // The right padding is reset here because a recycled view that was last before
                    // could still carry it.
                    view.setPadding(12.toDP(view.context), 0, 0, 0)
                }
                view?.init(event, onEventClicked)
            }
        }
    }

    override fun getItemCount(): Int {
        return events.size
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
