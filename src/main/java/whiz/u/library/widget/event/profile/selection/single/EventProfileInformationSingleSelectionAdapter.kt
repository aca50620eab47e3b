/*
 * Binds each entry of a shared mutable list of selection items to a single-selection item view,
 * reusing recycled views. A tap on a row reaches the owner's callback with that row's item and the
 * state the row asks for. getView is the only binding path, and getItem and getItemId return fixed
 * placeholder values.
 */
package whiz.u.library.widget.event.profile.selection.single

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import whiz.u.library.data.entity.EventProfileInformationSelectionItem

internal class EventProfileInformationSingleSelectionAdapter(
    private val context: Context,
    private val eventProfileInformationSelectionItems: MutableList<EventProfileInformationSelectionItem>,
    private val onSelectionChecked: (EventProfileInformationSelectionItem, Boolean) -> Unit) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is rebound in place, and a new row view is built only when the grid has
        // none to hand back.
        return (convertView ?: EventProfileInformationSingleSelectionItemView(context)).apply {
            // The item is read fresh on every bind, so once the owner changes isChecked and
            // notifies, the redraw shows the new state.
            val item = eventProfileInformationSelectionItems[position]

            (this as EventProfileInformationSingleSelectionItemView)
                .init(
                    item.title,
                    item.subTitle,
                    item.isChecked
                ) { checked ->
                    onSelectionChecked(item, checked)
                }
        }
    }

    /**
     * The count follows the list's current size, so rows added or removed show up on the next
     * notifyDataSetChanged.
     */
    override fun getCount(): Int = eventProfileInformationSelectionItems.size
    override fun getItem(position: Int): Nothing? = null
    override fun getItemId(position: Int): Long = 0
}
