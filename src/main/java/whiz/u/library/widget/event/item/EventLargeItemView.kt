/*
 * Fills a large event card from an Event: background, cover image, time range, name and venue,
 * plus a click listener that passes the Event back. Which background path runs depends on whether
 * the cover URL is blank.
 */
package whiz.u.library.widget.event.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Event
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showBlurImage
import whiz.u.library.extension.toEventDetailTime
import whiz.u.library.extension.toLocalDate
import whiz.u.library.widget.general.USparkTextView

class EventLargeItemView : ConstraintLayout {

    constructor(context: Context) : super(context) { inflate(R.layout.view_event_large_item) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { inflate(R.layout.view_event_large_item) }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_event_large_item) }

    fun init(
        event: Event,
        onEventClicked: (Event) -> Unit,
    ) {
        // A blank or whitespace-only URL gives a plain gray background and hides the gradient
        // overlay. INVISIBLE keeps the overlay's space in the layout.
        if(event.coverImageUrl.isBlank())
        {
            findViewById<ImageView>(R.id.ivCardBackground).setBackgroundColor(AppColor.Accents.Gray().v500)
            findViewById<View>(R.id.vGradient).visibility = View.INVISIBLE
        }else{
            val listOf = listOf(this.findViewById<ImageView>(R.id.ivCardBackground))
            listOf.forEach { showBlurImage(it, event.coverImageUrl, 25) }
        }
        findViewById<ImageView>(R.id.ivCover).apply {
            // The cover view receives the URL even when it is blank.
            show(this, event.coverImageUrl)
        }

        findViewById<USparkTextView>(R.id.tvTime).apply {
            // The start date must convert: if toLocalDate returns null for startedAt, the !!
            // throws a NullPointerException. The end date is passed on as it comes, null or not.
            text = toEventDetailTime(fromDate = toLocalDate(event.startedAt)!!, toDate = toLocalDate(event.endedAt))
        }

        findViewById<USparkTextView>(R.id.tvName).apply {
            text = event.name
        }

        findViewById<USparkTextView>(R.id.tvVenue).apply {
            text = event.venue
        }

        setOnClickListener {
            onEventClicked(event)
        }
    }

}
