/*
 * Drives a RecyclerView list that mixes section headers, checkable selection rows and thin divider
 * lines from one flat list of Item. getItemViewType picks a type for each row, and
 * onCreateViewHolder builds the matching view for that type. onBindViewHolder fills headers and
 * selection rows and leaves dividers unbound. Checking a row is reported through onItemChecked,
 * which the item view invokes after flipping the entry's state.
 */
package whiz.u.library.widget.event.profile.selection.multiple

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.R
import whiz.u.library.data.entity.EventProfileInformationSelectionItem

/**
 * Event Profile Information Selector Adapter
 *
 * @property selectionItems headers, selectable items and dividers shown in the list
 */
class EventProfileInformationMultipleSelectionAdapter(
    private val context: Context,
    private val selectionItems: List<Item>,
    private val onItemChecked: (item: EventProfileInformationSelectionItem) -> Unit
) : RecyclerView.Adapter<EventProfileInformationMultipleSelectionAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Only header and selectionItem decide how a row is drawn; if both are set, the row becomes a
     * header and its selection item is ignored.
     */
    data class Item(
        var header: String? = null,

        val selectionItem: EventProfileInformationSelectionItem? = null,

        /**
         * [selectionItem] 가 없을때 선을 그을 것인지
         */
        val isDividerShown: Boolean? = null
    )

    /**
     * Event Profile Information View Type
     *
     * @property value view type id used by the adapter
     */
    enum class EventProfileInformationMultipleSelectionViewType(val value: Int) {
        /**
         * These ints are the view-type ids returned by getItemViewType and matched in
         * onCreateViewHolder, so they must stay distinct.
         */
        HEADER(0),
        ITEM(1),
        DIVIDER(2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            EventProfileInformationMultipleSelectionViewType.HEADER.value -> {
                ViewHolder(
                    EventProfileInformationMultipleSelectionHeaderView(context).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                    }
                )
            }
            EventProfileInformationMultipleSelectionViewType.ITEM.value -> {
                ViewHolder(
                    EventProfileInformationMultipleSelectionItemView(context).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                    }
                )
            }
            else -> {
                // Any type other than HEADER or ITEM, including DIVIDER, becomes a full-width
                // TextView one pixel high, filled with the event primary color.
                ViewHolder(
                    TextView(context).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            1
                        )

                        setBackgroundColor(ContextCompat.getColor(this.context, R.color.eventDetailPrimary))
                    }
                )
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Header rows are checked first, mirroring getItemViewType. The safe casts make a row
        // whose holder view does not match its data skip binding silently, and divider rows need
        // no data.
        selectionItems.elementAt(position).apply {
            if (header != null) {
                (holder.view as? EventProfileInformationMultipleSelectionHeaderView)?.apply {
                    init(header.toString())
                }
            } else selectionItem?.let {
                (holder.view as? EventProfileInformationMultipleSelectionItemView)?.apply {
                    init(it, onItemChecked)
                }
            }
        }
    }

    override fun getItemCount() = selectionItems.count()

    /**
     * Example: [Item(header = "Basics"), Item(selectionItem = x), Item()] yields types 0, 1 and 2,
     * so a row with neither header nor selectionItem is drawn as a divider.
     */
    override fun getItemViewType(position: Int): Int {
        return selectionItems.elementAt(position).let {
            if (it.header != null) {
                EventProfileInformationMultipleSelectionViewType.HEADER.value
            } else if (it.selectionItem != null) {
                EventProfileInformationMultipleSelectionViewType.ITEM.value
            } else {
                EventProfileInformationMultipleSelectionViewType.DIVIDER.value
            }
        }
    }
}
