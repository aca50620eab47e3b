/*
 * Shows one announcement in full inside a scroll view. Each constructor inflates
 * view_announcement_detail_activity. init sets up the back button and can be called independently
 * of renderAnnouncement. renderAnnouncement writes the cover image, title, date, topic and
 * description into the layout and loads the HTML body into a WebView.
 */
package whiz.u.library.widget.announcement

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.webkit.WebView

import androidx.cardview.widget.CardView

import whiz.u.library.R
import whiz.u.library.data.entity.Announcement
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toAnnouncementDate
import whiz.u.library.widget.general.USparkTextView

class AnnouncementDetailActivityView : ScrollView {

    constructor(context: Context) : super(context) {
        inflate(this, R.layout.view_announcement_detail_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(this, R.layout.view_announcement_detail_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(this, R.layout.view_announcement_detail_activity)
    }

    fun init(
        onClick: () -> Unit
    ) {
        // The back button gets the left-arrow drawable, and a click anywhere on its card calls
        // onClick.
        findViewById<ImageView>(R.id.ivBack).show(R.drawable.ic_arrow_left)
        findViewById<CardView>(R.id.cvBack).setOnClickListener { onClick() }
    }

    fun renderAnnouncement(
        announcement: Announcement
    ) {
        findViewById<ImageView>(R.id.ivAnnouncement).show(
            announcement.coverImage
        )
        findViewById<USparkTextView>(R.id.tvTitle).text = announcement.title
        findViewById<USparkTextView>(R.id.tvTime).text =
            announcement.startedAt.toAnnouncementDate()
        // The topic name is upper-cased and shown in the author field.
        findViewById<USparkTextView>(R.id.tvAuthor).text =
            "${announcement.topic.name.toUpperCase()}"
        // A blank description hides its text view with GONE, so it takes no space. This branch
        // never sets the view visible again.
        if (announcement.description.isBlank()) {
            findViewById<USparkTextView>(R.id.tvDescription).visibility = View.GONE
        } else {
            findViewById<USparkTextView>(R.id.tvDescription).text = announcement.description
        }

        // htmlBody is loaded as text/html in UTF-8 with a null base URL and an empty history URL.
        findViewById<WebView>(R.id.wvDetail).loadDataWithBaseURL(
            null,
            announcement.htmlBody,
            "text/html",
            "utf-8",
            ""
        )
    }
}
