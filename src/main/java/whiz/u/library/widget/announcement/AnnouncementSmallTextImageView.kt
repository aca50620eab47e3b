/*
 * Renders one Announcement as a small card with a cover image, title, upper-cased topic name and
 * start date, inside a layout that every constructor inflates. Callers build the view, then call
 * init to fill it; init looks each child up by id on every call and keeps no fields, so calling it
 * again just overwrites the content.
 */
package whiz.u.library.widget.announcement

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import java.util.Locale

import whiz.u.library.R
import whiz.u.library.data.entity.Announcement
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toAnnouncementDate
import whiz.u.library.widget.general.USparkTextView

class AnnouncementSmallTextImageView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_announcement_small_text_image)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_announcement_small_text_image)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_announcement_small_text_image)
    }

    /**
     * Only a true isActivity recolours the card; with false the card keeps whatever background it
     * currently has, including one set by an earlier init.
     */
    fun init(announcement: Announcement, isActivity: Boolean) {
        if (isActivity) {
            findViewById<CardView>(R.id.cvBlock)
                .setCardBackgroundColor(ContextCompat.getColor(context, R.color.viewBaseSecondary))
        }

        findViewById<ImageView>(R.id.ivAnnouncementSmallTextImageView)
            .show(announcement.coverImage)

        findViewById<USparkTextView>(R.id.tvAnnouncementSmallTextImageTitle).text =
            announcement.title

        // Casing follows the device locale, so under a Turkish locale a topic named "admin"
        // becomes "ADMİN" with a dotted capital I.
        findViewById<USparkTextView>(R.id.tvAnnouncementSmallTextImageAuthor).text =
            announcement.topic.name.uppercase(Locale.getDefault())

        findViewById<USparkTextView>(R.id.tvAnnouncementSmallTextImageDate).text =
            announcement.startedAt.toAnnouncementDate()
    }
}
