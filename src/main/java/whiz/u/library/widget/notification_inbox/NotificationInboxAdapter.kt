/*
 * Renders a flat list of rows, each a time header or a notification. The row type depends only on
 * whether timeTitle is set. The list is read by reference, so the owning view changes it and calls
 * the notify methods. Clicks on notification rows go to the callback given here.
 */
package whiz.u.library.widget.notification_inbox

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.NotificationItem

class NotificationInboxAdapter(
    private val context: Context,
    private val listItem: List<Item>,
    private val onNotificationClicked: (NotificationItem) -> Unit
): RecyclerView.Adapter<NotificationInboxAdapter.ViewHolder> () {
    class ViewHolder(val view: View): RecyclerView.ViewHolder(view)

    enum class NotificationListViewType(val type: Int) {
        TIMETITLE(1),
        CONTENT(2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // View type 1 makes a header view. Any other value makes a notification item view.
        return if (viewType == NotificationListViewType.TIMETITLE.type) {
            val view = NotificationInboxHeaderView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            ViewHolder(view)
        } else {
            val view = NotificationInboxItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            ViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return listItem.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list binds nothing.
        val item = listItem.getOrNull(position) ?: return
        // An Item with both fields set is typed as a header, so the item-view cast below yields
        // null and only the title is shown.
        if (item.timeTitle != null) {
            (holder.itemView as? NotificationInboxHeaderView)?.init(item.timeTitle)
        }
        if (item.notification != null) {
            (holder.itemView as? NotificationInboxItemView)?.init(item.notification, onNotificationClicked)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A position outside the list falls back to an empty Item, which counts as CONTENT.
        val item = listItem.getOrElse(position) { Item() }
        return if (item.timeTitle != null) NotificationListViewType.TIMETITLE.type else NotificationListViewType.CONTENT.type
    }

    /**
     * Only one of the two fields is meant to be set per row. An Item with both null is still typed
     * as a content row and binds nothing.
     */
    data class Item(val timeTitle: String? = null, val notification: NotificationItem? = null)
}
