/*
 * Adapter that feeds a fixed list of MenuItem objects into a RecyclerView. It creates one
 * EventStaffMenu row per holder and rebinds that row to the item at each position, using the
 * shared click callback.
 */
package whiz.u.library.widget.event.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.MenuItem

class EventStaffMenuAdapter(
    private val context: Context,
    private val menuItems: List<MenuItem>,
    private val onMenuClicked: (MenuItem) -> Unit
)
    : RecyclerView.Adapter<EventStaffMenuAdapter.ViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = EventStaffMenu(context)
        // Rows are built in code rather than inflated from XML, so the params are set here to make
        // each row fill the list's width.
        view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull and the safe cast mean an out-of-range position or a holder with another view
        // type is skipped silently instead of throwing.
        menuItems.getOrNull(position)?.let { (holder.itemView as? EventStaffMenu)?.init(it, onMenuClicked) }
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
