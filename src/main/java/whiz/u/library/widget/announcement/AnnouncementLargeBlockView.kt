/*
 * Lists announcements as large cards inside llLargeAnnouncement, one child view per announcement
 * and in list order. Each constructor inflates view_announcement_large_block. Announcements
 * without a cover image get a text-only card, and those with one get a text-and-image card. Both
 * receive the same click callback and isActivity flag.
 */
package whiz.u.library.widget.announcement

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import whiz.u.library.R
import whiz.u.library.data.entity.Announcement
import whiz.u.library.extension.inflate

class AnnouncementLargeBlockView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(this, R.layout.view_announcement_large_block)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(this, R.layout.view_announcement_large_block)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(this, R.layout.view_announcement_large_block)
    }

    fun init(
        announcements: List<Announcement>,
        onAnnouncementClicked: (Announcement) -> Unit,
        isActivity: Boolean
    ) {
        // Clearing first makes init replace any earlier list. An empty list leaves the container
        // with no children.
        findViewById<LinearLayout>(R.id.llLargeAnnouncement).removeAllViews()
        // Only a blank coverImage picks the text-only card. For example, "" and "  " both go to
        // AnnouncementLargeTextOnlyView, and any other value goes to
        // AnnouncementLargeTextImageView.
        announcements.forEach { announcement ->
            if (announcement.coverImage.isBlank()) {
                findViewById<LinearLayout>(R.id.llLargeAnnouncement).addView(
                    AnnouncementLargeTextOnlyView(context).apply {
                        init(
                            announcement,
                            onAnnouncementClicked,
                            isActivity
                        )
                    }
                )
            } else {
                findViewById<LinearLayout>(R.id.llLargeAnnouncement).addView(
                    AnnouncementLargeTextImageView(context).apply {
                        init(
                            announcement,
                            onAnnouncementClicked,
                            isActivity
                        )
                    }
                )
            }
        }
    }
}
