/*
 * Adapts a list of organizations to RecyclerView rows. Each row view is created in code at full
 * width and wrapped height. A row is bound by passing its organization and the shared click
 * callback to the row view's init.
 */
package whiz.u.library.widget.event.organization

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Organization

class EventOrganizationItemAdapter(
    private val context: Context,
    private val organizations: List<Organization>,
    private val onOrganizationClicked: (Organization) -> Unit
) : RecyclerView.Adapter<EventOrganizationItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            EventOrganizationItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull makes an out-of-range position bind nothing, and the safe cast skips any
        // holder whose view is of another type.
        organizations.getOrNull(position)?.apply {
            (holder.itemView as? EventOrganizationItemView)?.init(
                this@apply, onOrganizationClicked
            )
        }
    }

    override fun getItemCount(): Int = organizations.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
