/*
 * Binds an Event into the view_event_item layout. The blurred cover image goes into both the cover
 * and card background views, then the time range, name and venue are filled in, and a flag shows
 * or removes the config icon. It does the same as EventItemView except that its click callback
 * takes no arguments, so the caller must already hold the event that was tapped.
 */
package whiz.u.library.widget.event.item

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.Event
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showBlurImage
import whiz.u.library.extension.toEventDetailDate
import whiz.u.library.widget.general.USparkTextView

class EventActivityItemView: ConstraintLayout {

    constructor(context: Context) : super(context) { inflate(R.layout.view_event_item) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { inflate(R.layout.view_event_item) }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_event_item) }

    fun init(
        event: Event,
        isConfigEnabled: Boolean,
        onEventClicked: () -> Unit,
    ) {
        listOf(
            this.findViewById<ImageView>(R.id.ivCover),
            this.findViewById(R.id.ivCardBackground),
        ).forEach { showBlurImage(it, event.coverImageUrl, 25) }

        findViewById<USparkTextView>(R.id.tvTime).apply {
            text = toEventDetailDate(fromDate = event.startedAt, toDate = event.endedAt)
        }

        findViewById<USparkTextView>(R.id.tvName).apply {
            text = event.name
        }

        findViewById<USparkTextView>(R.id.tvVenue).apply {
            text = event.venue
        }

        findViewById<ImageView>(R.id.ivConfig).apply {
            // GONE takes the icon out of the layout entirely, so the neighbouring views can use
            // its space.
            visibility = if (isConfigEnabled) VISIBLE else GONE
        }

        setOnClickListener {
            onEventClicked()
        }
    }

}
