/*
 * Renders one announcement without an image as a large card with its title, topic and date. Each
 * constructor inflates view_announcement_large_text_only. init fills the three text views, can
 * recolor the card and routes clicks on the card to the caller. AnnouncementLargeBlockView uses
 * this view when coverImage is blank.
 */
package whiz.u.library.widget.announcement

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import whiz.u.library.R
import whiz.u.library.data.entity.Announcement
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAnnouncementDate
import whiz.u.library.widget.general.USparkTextView

class AnnouncementLargeTextOnlyView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(this, R.layout.view_announcement_large_text_only)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(this, R.layout.view_announcement_large_text_only)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(this, R.layout.view_announcement_large_text_only)
    }

    fun init(
            announcement: Announcement,
            onAnnouncementClicked: (Announcement) -> Unit,
            isActivity: Boolean
    ) {
        // When isActivity is true, the card gets contrastThird through setCardBackgroundColor. A
        // plain setBackgroundColor is not used on the CardView here.
        if (isActivity) {
            findViewById<CardView>(R.id.cvContent).apply {
                setCardBackgroundColor(ContextCompat.getColor(this@AnnouncementLargeTextOnlyView.context, R.color.contrastThird))
            }
        }
        findViewById<USparkTextView>(R.id.tvAnnouncementLargeTextOnlyText).text =
            announcement.title
        // The topic name and the start date returned by toAnnouncementDate are both upper-cased.
        findViewById<USparkTextView>(R.id.tvAnnouncementLargeTextOnlyAuthor).text =
            announcement.topic.name.toUpperCase()
        findViewById<USparkTextView>(R.id.tvAnnouncementLargeTextOnlyDate).text =
            announcement.startedAt.toAnnouncementDate().toUpperCase()

        // The same cvContent card receives both the optional color and the click listener. A click
        // passes the announcement given to init back to the caller.
        findViewById<CardView>(R.id.cvContent).setOnClickListener {
            onAnnouncementClicked(announcement)
        }
    }
}
