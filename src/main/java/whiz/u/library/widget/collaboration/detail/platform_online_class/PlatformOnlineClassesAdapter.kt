/*
 * Shows each PlatformOnlineClass as a PlatformOnlineClassItemView row and gives every row the same
 * color and edit callback. The adapter reads the list it was given directly, so whoever owns that
 * list must change it in place and then notify the adapter.
 */
package whiz.u.library.widget.collaboration.detail.platform_online_class

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.data.entity.PlatformOnlineClass

class PlatformOnlineClassesAdapter(
    private val context: Context,
    private val color: Int,
    private val items: List<PlatformOnlineClass>,
    private val onEditOnlineClassClicked: (PlatformOnlineClass) -> Unit,
) : RecyclerView.Adapter<PlatformOnlineClassesAdapter.ViewHolder>()
{
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return PlatformOnlineClassItemView(context).let {
            // Each row spans the full width of the RecyclerView, and its height fits its content.
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            ViewHolder(it)
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull and the safe cast skip binding instead of throwing when the position is out of
        // range or the view is not a PlatformOnlineClassItemView.
        items.getOrNull(position)?.let { platformOnlineClassItem ->
            (holder.itemView as? PlatformOnlineClassItemView)?.init(platformOnlineClassItem, color, onEditOnlineClassClicked)
        }
    }
}
