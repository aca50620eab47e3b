/*
 * Builds an announcement widget for one channel: a header with the channel name, icon and arrow, a
 * large block for flagged announcements, and a horizontal row of small cards for the rest. init
 * fills every part from one AnnouncementChannel. Clicks on announcements go to
 * onAnnouncementClicked, and a click on the header calls onTabClicked with the channel name.
 * hideArrow removes the header arrow.
 */
package whiz.u.library.widget.event.today

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.Announcement
import whiz.u.library.data.entity.AnnouncementChannel
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.utility.showAnnouncementChannel
import whiz.u.library.widget.announcement.AnnouncementLargeBlockView
import whiz.u.library.widget.general.USparkTextView
import java.util.Locale

class TodayUniversityAnnouncementWidgetView : LinearLayout {

    /**
     * Each constructor inflates the same layout, so the ids looked up in init and hideArrow
     * resolve.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_widget_university_announcement)

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_widget_university_announcement)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_widget_university_announcement)
    }

    fun init(
        announcementChannel: AnnouncementChannel,
        onAnnouncementClicked : (Announcement)->Unit,
        onTabClicked: (String) -> Unit
    ) {
        findViewById<ImageView>(R.id.ivArrow).show(R.drawable.ic_arrow_right)

        findViewById<RelativeLayout>(R.id.rlAnnouncementHeader).setOnClickListener {
            onTabClicked(announcementChannel.channel)
        }
        // Uppercasing uses the device's default locale, so the title can differ by language, as
        // with the dotted and dotless i in Turkish.
        findViewById<USparkTextView>(R.id.tvHeaderTitle).text = announcementChannel.channel.uppercase(Locale.getDefault())

        showAnnouncementChannel(findViewById<ImageView>(R.id.ivIcon), announcementChannel.iconUrl)

        // The two filters split the channel's list by isFlagged with no overlap and keep the
        // original order. Flagged items go to the large block even when that list is empty.
        val announcements = announcementChannel.announcements.filter { it.isFlagged }
        val regularAnnouncements = announcementChannel.announcements.filter { !it.isFlagged }

        findViewById<AnnouncementLargeBlockView>(R.id.vAnnouncementLargeBlock).init(
            announcements, onAnnouncementClicked = onAnnouncementClicked, isActivity = false
        )

        // When there are no unflagged announcements, the small row is set to GONE instead of
        // getting an adapter.
        if (regularAnnouncements.any()) {
            findViewById<RecyclerView>(R.id.rvSmallAnnouncement).apply {
                // HORIZONTAL orientation matches the horizontal layout manager, so the divider
                // drawable is drawn between neighbouring cards.
                addItemDecoration(
                    DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
                        .apply {
                            setDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.divider_vertical_announcement
                                )!!
                            )
                        }
                )
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // isActivity is false here, so TodayAnnouncementAdapter adds no edge padding to
                // the first or last card.
                adapter =
                    TodayAnnouncementAdapter(context, regularAnnouncements, false, onAnnouncementClicked)
            }
        } else {
            findViewById<RecyclerView>(R.id.rvSmallAnnouncement).apply {
                visibility = View.GONE
            }
        }

    }

    fun hideArrow() {
        findViewById<ImageView>(R.id.ivArrow).apply {
            visibility = View.GONE
        }
    }
}
