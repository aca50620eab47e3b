/*
 * Inflates one information row layout and fills it with an icon loaded from a URL and a title.
 */
package whiz.u.library.widget.event.ticket

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class EventTicketInformationItemView : ConstraintLayout {
    /**
     * Each constructor inflates the same layout, so the icon and title views exist whether the row
     * is created in code or from XML.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.event_ticket_information_item_view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.event_ticket_information_item_view)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.event_ticket_information_item_view)
    }

    /**
     * Looks the views up by id on every call, so calling it again on a reused row replaces both
     * the icon and the title.
     */
    fun init(iconUrl: String, title: String, ) {
        findViewById<ImageView>(R.id.ivIcon).show(iconUrl)
        findViewById<USparkTextView>(R.id.tvTitle).text = title
    }
}
