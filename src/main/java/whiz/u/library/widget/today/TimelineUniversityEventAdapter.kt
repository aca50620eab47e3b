/*
 * Shows a list of strings as a RecyclerView, one UniversityEventView per item. onCreateViewHolder
 * builds each row in code with match-parent layout params, and no XML is involved.
 * onBindViewHolder hands the string to the row's init and then sets the row's padding.
 */
package whiz.u.library.widget.today

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.extension.toDP

class TimelineUniversityEventAdapter(private val context: Context, private val items: List<String>): RecyclerView.Adapter<TimelineUniversityEventAdapter.ViewHolder>() {

    class ViewHolder(val view: View): RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = UniversityEventView(context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list binds nothing, so the holder keeps whatever content it had
        // before.
        val item = items.getOrNull(position) ?: return
        (holder.itemView as UniversityEventView).init(item)

        // Each bind sets the same padding on all four sides: 12 passed through toDP with the
        // view's context.
        holder.view.setPadding(
            12.toDP(holder.view.context),
            12.toDP(holder.view.context),
            12.toDP(holder.view.context),
            12.toDP(holder.view.context)
        )
    }
}
