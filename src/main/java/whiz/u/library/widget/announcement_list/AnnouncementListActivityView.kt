/*
 * Hosts a titled, pull-to-refresh list of announcements built around a single large-block child
 * view. Callers call init to set the title and refresh callback, then setAnnouncementList with a
 * channel, and drive the spinner and last-updated label through setRefreshing and
 * showLatestUpdatedTime. No state is kept in fields; every method looks its child view up by id
 * each time.
 */
package whiz.u.library.widget.announcement_list

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import whiz.u.library.R
import whiz.u.library.data.entity.Announcement
import whiz.u.library.data.entity.AnnouncementChannel
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.announcement.AnnouncementLargeBlockView
import whiz.u.library.widget.general.USparkTextView

class AnnouncementListActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_announcement_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_announcement_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_announcement_list_activity)
    }

    fun init(context: Context, title: String, onRefresh: () -> Unit) {
        findViewById<USparkTextView>(R.id.tvTitle).text = title

        // The swipe gesture starts the spinner and calls onRefresh; the spinner stays until the
        // caller passes false to setRefreshing.
        findViewById<SwipeRefreshLayout>(R.id.srlAnnouncementList).setOnRefreshListener {
            onRefresh()
        }
    }

    fun setAnnouncementList(
        context: Context,
        announcementChannel: AnnouncementChannel,
        onAnnouncementClicked: (Announcement) -> Unit
    ) {
        // Only the channel's announcements list is passed on, and this view always supplies true
        // as the third argument.
        findViewById<AnnouncementLargeBlockView>(R.id.vAnnouncementLargeBlock).init(
            announcementChannel.announcements,
            onAnnouncementClicked,
            true
        )
    }

    fun showLatestUpdatedTime(data: DataWrapper<*>?) {
        findViewById<USparkTextView>(R.id.tvLatestUpdated).showViewState(data)
    }

    fun setRefreshing(isLoading: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srlAnnouncementList).isRefreshing = isLoading
    }
}
