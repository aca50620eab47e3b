/*
 * Renders one Announcement as a small text-only card showing the title, upper-cased topic name and
 * start date, with no image. Every constructor inflates the same layout, and init finds each child
 * by id on each call, so the view holds no state of its own.
 */
package whiz.u.library.widget.announcement

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import java.util.Locale

import whiz.u.library.R
import whiz.u.library.data.entity.Announcement
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAnnouncementDate
import whiz.u.library.widget.general.USparkTextView

class AnnouncementSmallTextOnlyView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_announcement_small_text_only)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_announcement_small_text_only)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_announcement_small_text_only)
    }

    /**
     * A true isActivity sets the card to contrastThird; false leaves the current background in
     * place, so a colour set by an earlier call is not reverted here.
     */
    fun init(announcement: Announcement, isActivity: Boolean) {
        if (isActivity) {
            findViewById<CardView>(R.id.cvBlock)
                .setCardBackgroundColor(ContextCompat.getColor(context, R.color.contrastThird))
        }

        findViewById<USparkTextView>(R.id.tvAnnouncementSmallTextOnlyTitle).text =
            announcement.title

        // Upper-casing uses the device locale, so the shown topic can differ between locales for
        // the same name.
        findViewById<USparkTextView>(R.id.tvAnnouncementSmallTextOnlyAuthor).text =
            announcement.topic.name.uppercase(Locale.getDefault())

        findViewById<USparkTextView>(R.id.tvAnnouncementSmallTextOnlyDate).text =
            announcement.startedAt.toAnnouncementDate()
    }
}
