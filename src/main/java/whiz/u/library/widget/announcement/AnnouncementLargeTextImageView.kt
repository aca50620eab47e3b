/*
 * Renders one announcement as a large card with its cover image, title, topic and date. Each
 * constructor inflates view_announcement_large_text_image. init fills the card, can change its
 * background and makes the card clickable. AnnouncementLargeBlockView creates this view for
 * announcements whose coverImage is not blank.
 */
package whiz.u.library.widget.announcement

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import whiz.u.library.R
import whiz.u.library.data.entity.Announcement
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toAnnouncementDate
import whiz.u.library.widget.general.USparkTextView

class AnnouncementLargeTextImageView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(this, R.layout.view_announcement_large_text_image)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(this, R.layout.view_announcement_large_text_image)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(this, R.layout.view_announcement_large_text_image)
    }

    fun init(
        announcement: Announcement,
        onAnnouncementClicked: (Announcement) -> Unit,
        isActivity: Boolean
    ) {
        // When isActivity is true, rlContentBackground gets the contrastThird color. When it is
        // false, the background from the layout stays unchanged.
        if (isActivity) {
            findViewById<RelativeLayout>(R.id.rlContentBackground).apply {
                // The qualified this@ refers to the outer view's context, because inside apply a
                // plain this means the RelativeLayout.
                setBackgroundColor(ContextCompat.getColor(this@AnnouncementLargeTextImageView.context, R.color.contrastThird))
            }
        }
        findViewById<ImageView>(R.id.ivAnnouncementLargeTextImageView).show(
            announcement.coverImage
        )
        findViewById<USparkTextView>(R.id.tvLargeAnnouncementTextImageTitle).text =
            announcement.title
        // Both the topic name and the formatted start date are upper-cased before display.
        findViewById<USparkTextView>(R.id.tvAnnouncementLargeTextImageAuthor).text =
            announcement.topic.name.toUpperCase()
        findViewById<USparkTextView>(R.id.tvAnnouncementLargeTextImageDate).text =
            announcement.startedAt.toAnnouncementDate().toUpperCase()

        // A click on rlContent passes back the same Announcement object that init received, so the
        // caller can open the right announcement.
        findViewById<RelativeLayout>(R.id.rlContent).setOnClickListener {
            onAnnouncementClicked(announcement)
        }
    }
}
