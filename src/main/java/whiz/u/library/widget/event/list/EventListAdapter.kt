/*
 * Maps a flat list of Item rows onto three row views: a text header, a nested horizontal strip of
 * small event cards, and a full-width large event card. getItemViewType decides the kind from
 * which field of an Item is set, onCreateViewHolder builds the matching view, and onBindViewHolder
 * fills it and passes click events to onEventClicked.
 */
package whiz.u.library.widget.event.list

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.data.entity.Event
import whiz.u.library.extension.toDP
import whiz.u.library.widget.event.item.EventLargeItemView
import whiz.u.library.widget.event.item.EventListHeaderView

class EventListAdapter(
    private val context: Context,
    private val items: List<Item>,
    private val onEventClicked: ((event: Event) -> Unit),
) : RecyclerView.Adapter<EventListAdapter.ViewHolder>() {

    /**
     * The values are the integers RecyclerView uses as view types, and getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    enum class EventListItemType(val value: Int) {
        HEADER(0), SMALL_ITEM(1), LARGE_ITEM(2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any type that is neither header nor small strip gets a large item view.
        val view = when {
            viewType == EventListItemType.HEADER.value ->
                EventListHeaderView(context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
            viewType == EventListItemType.SMALL_ITEM.value ->
                SmallEventListView(context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
            else ->
                EventLargeItemView(context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the end of the list binds nothing instead of throwing.
        items.getOrNull(position)?.also { item ->
            when (getItemViewType(position)) {
                // Each branch reads only the field that chose its type, so the !! holds as long as
                // an Item sets the field its type relies on.
                EventListItemType.HEADER.value -> (holder.itemView as? EventListHeaderView)?.also { view ->
                    view.init(item.header!!)
                }
                EventListItemType.SMALL_ITEM.value -> (holder.itemView as? SmallEventListView)?.also { view ->
                    view.init(item.smallItems!!, onEventClicked)
                }
                else -> (holder.itemView as? EventLargeItemView)?.also { view ->
                    view.init(item.largeItem!!, onEventClicked)
                    // The padding is set on every bind, so every large card has 16dp on both sides
                    // whichever row it was recycled from.
                    view.setPadding(16.toDP(view.context), 0, 16.toDP(view.context), 0)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Unlike onBindViewHolder, this indexes the list directly.
        val item = items[position]
        return when {
            // Header wins over smallItems, and smallItems wins over largeItem, when more than one
            // is set.
            item.header != null -> EventListItemType.HEADER.value
            item.smallItems != null -> EventListItemType.SMALL_ITEM.value
            else -> EventListItemType.LARGE_ITEM.value
        }
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Only one field is meant to be set. An Item with nothing set counts as a large item, and
     * binding it requires largeItem.
     */
    data class Item(
        val header: String?,
        val smallItems: List<Event>?,
        val largeItem: Event?,
    )

}
