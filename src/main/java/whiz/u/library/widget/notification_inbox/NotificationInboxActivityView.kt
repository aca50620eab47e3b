/*
 * Shows a paged notification inbox in a RecyclerView with pull-to-refresh. init gives the adapter
 * listNotificationItem itself, so the adapter reads that list directly. Rows change only through
 * setNotificationItem, which then tells the adapter what changed. Scrolling down near the end asks
 * the caller for the next page and sets isPaging. setNotificationItem clears isPaging after it
 * reports the appended range. currentPage holds the last page requested, and a refresh resets it
 * to 1.
 */
package whiz.u.library.widget.notification_inbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_notification_inbox_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.NotificationItem
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewStateX

class NotificationInboxActivityView: LinearLayout {

    /**
     * The adapter holds this exact instance, so its contents are replaced in place and the
     * property is never reassigned.
     */
    val listNotificationItem = mutableListOf<NotificationInboxAdapter.Item>()
    /**
     * Holds the last page number requested. Scroll paging raises it and pull-to-refresh resets it
     * to 1.
     */
    var currentPage = 1

    constructor(context: Context): super(context) {
        inflate(R.layout.view_notification_inbox_activity)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ): super(context, attrs) {
        inflate(R.layout.view_notification_inbox_activity)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_notification_inbox_activity)
    }

    /**
     * While true, it blocks both scroll paging and pull-to-refresh. Only setNotificationItem sets
     * it back to false.
     */
    var isPaging = false

    fun init(refreshListNotificationInbox: (Int) -> Unit, onNotificationItemClicked: (NotificationItem) -> Unit) {
        val manager = LinearLayoutManager(context)
        rvNotification.layoutManager = manager
        rvNotification.adapter = NotificationInboxAdapter(
            rvNotification.context,
            listNotificationItem
        ) { notification ->
            onNotificationItemClicked.invoke(notification)
        }
        rvNotification.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, horizontalValue: Int, verticalValue: Int) {
                super.onScrolled(recyclerView, horizontalValue, verticalValue)
                // Request the next page once the list is scrolled near its end
                if (verticalValue > 0) {
                    if (isPaging) return
                    // With 20 rows this is true once position 18 or later is fully visible, so the
                    // next page is requested two rows before the end.
                    val hasReachedLastItem = (rvNotification.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() >= listNotificationItem.size - 2
                    if (!hasReachedLastItem) return
                    // An empty list requests page 1 and leaves currentPage unchanged. Otherwise
                    // currentPage is raised first, so after page 1 the request is for page 2.
                    val nextPage = if (listNotificationItem.size == 0) 1 else ++currentPage
                    isPaging = true
                    refreshListNotificationInbox.invoke(nextPage)
                }
            }
        })
        srlNotificationInbox.setOnRefreshListener {
            if (isPaging) return@setOnRefreshListener
            // Restarting at page 1 makes the next scroll request page 2 again.
            currentPage = 1
            (rvNotification.adapter as? NotificationInboxAdapter)?.notifyDataSetChanged()
            refreshListNotificationInbox.invoke(currentPage)
        }
    }

    fun setNotificationLastUpdatedTime(data: DataWrapperX<Any>?) {
        tvInboxSubTitle.showViewStateX(data)
    }

    fun setRefreshSwipeLayout(isLoading: Boolean?) {
        // A null value counts as not loading.
        srlNotificationInbox.isRefreshing = (isLoading == true)
    }

    fun setNotificationItem(listItemNotification: () -> List<NotificationInboxAdapter.Item>) {
        // The supplier must return the whole list with the earlier rows first. For example, 20
        // rows before and 30 returned gives notifyItemRangeInserted(20, 10).
        val currentCount = listNotificationItem.size
        listNotificationItem.clear()
        listNotificationItem.addAll(listItemNotification.invoke())
        // This is the count of rows added after currentCount; the inserted range passed below
        // depends on it.
        val newCount = listNotificationItem.size - currentCount
        (rvNotification.adapter as? NotificationInboxAdapter)?.let {
            if (isPaging) {
                it.notifyItemRangeInserted(currentCount, newCount)
                isPaging = false
            } else {
                // After a refresh or a first load, the whole list is redrawn because the old rows
                // may have changed.
                it.notifyDataSetChanged()
            }
        }
    }
}
