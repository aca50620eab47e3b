/*
 * Turns each `AdvisingLog` into an `AdvisingLogItemView` built in code rather than inflated. Count
 * and binding both read the list passed in, so changes the owner makes show up after a notify
 * call.
 */
package whiz.u.library.widget.advising_log

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.AdvisingLog

class AdvisingLogAdapter(
    private val context: Context,
    private val advisingLogs: List<AdvisingLog>
) : RecyclerView.Adapter<AdvisingLogAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val itemView = AdvisingLogItemView(context).apply {
            // The row is not inflated into `parent`, so it gets explicit params: full width,
            // height fitted to its content.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An out-of-range position binds nothing, leaving the row's earlier content.
        advisingLogs.getOrNull(position)?.let {
            (holder.itemView as? AdvisingLogItemView)?.init(it)
        }
    }

    override fun getItemCount(): Int {
        return advisingLogs.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
