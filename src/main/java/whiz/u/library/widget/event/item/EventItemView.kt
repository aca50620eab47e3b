/*
 * Binds an Event into the view_event_item layout, putting the blurred cover image into both the
 * cover and card background views and filling the time, name and venue. A flag shows or removes
 * the config icon, and a tap passes the bound Event to the callback.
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

class EventItemView: ConstraintLayout {

    constructor(context: Context) : super(context) { inflate(R.layout.view_event_item) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { inflate(R.layout.view_event_item) }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_event_item) }

    /**
     * onEventClicked defaults to a no-op, so a row set up without it still takes taps but does
     * nothing with them. Each call replaces the previous listener.
     */
    fun init(
        event: Event,
        isConfigEnabled: Boolean,
        onEventClicked: (Event) -> Unit = {},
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
            visibility = if (isConfigEnabled) VISIBLE else GONE
        }

        setOnClickListener {
            onEventClicked(event)
        }
    }

}
