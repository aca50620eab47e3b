/*
 * Shows a fixed list of Audience entries in a RecyclerView, one AudienceItem row per entry.
 * onCreateViewHolder builds each wrap-content AudienceItem in code instead of inflating a layout,
 * and onBindViewHolder fills it with the entry at that position.
 */
package whiz.u.library.widget.event.create_event

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.data.entity.Audience

class AudienceAdapter(private val context: Context, private val audiences: List<Audience>) :
    RecyclerView.Adapter<AudienceAdapter.ViewHolder>() {
    class ViewHolder(val view: View) :
        RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = AudienceItem(context)
        item.layoutParams =
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        return ViewHolder(view = item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull and the safe cast turn binding into a no-op when the position is outside the
        // list or the row is not an AudienceItem.
        audiences.getOrNull(position)?.let {
            (holder.itemView as? AudienceItem)?.init(it)
        }
    }

    override fun getItemCount(): Int {
        return audiences.size
    }

}
