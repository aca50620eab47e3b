/*
 * Each constructor inflates the same layout, and every method then looks up its views by id on
 * each call, so no view references are kept. init binds one event and the click.
 * setGradientDrawable and setTitleColor restyle the card and can be called before or after init,
 * since init touches neither the gradient layer nor the title colour.
 */
package whiz.u.library.widget.event.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Event
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toEventDetailDate
import whiz.u.library.widget.general.USparkTextView

/**
 * Small event card for horizontal strips: cover image with a gradient layer over it, then the
 * event name and date. A blank cover URL leaves a plain gray cover.
 */
class EventSmallItemView : ConstraintLayout {

    constructor(context: Context) : super(context) { inflate(R.layout.view_event_small_item) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { inflate(R.layout.view_event_small_item) }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_event_small_item) }

    fun init(
        event: Event,
        onEventClicked: (Event) -> Unit,
    ) {
        findViewById<ImageView>(R.id.ivCover).apply {
            // setImageDrawable(null) clears a cover left from an earlier bind before the gray is
            // shown.
            if (event.coverImageUrl.isBlank()) {
                setImageDrawable(null)
                setBackgroundColor(AppColor.Accents.Gray().v500)
            } else {
                show(event.coverImageUrl)
            }
        }

        findViewById<USparkTextView>(R.id.tvName).text = event.name

        // Only the date range is shown, never a time.
        findViewById<USparkTextView>(R.id.tvTime).text =
            toEventDetailDate(fromDate = event.startedAt, toDate = event.endedAt)

        // The listener captures the event of this call, so a recycled card reports its new event.
        setOnClickListener {
            onEventClicked(event)
        }
    }

    /**
     * Replaces the background of the gradient layer over the cover.
     */
    fun setGradientDrawable(@DrawableRes drawableResource: Int) {
        // Acts on the vGradient view of the inflated layout.
        findViewById<View>(R.id.vGradient).setBackgroundResource(drawableResource)
    }

    /**
     * color is a resolved colour value, not a resource id.
     */
    fun setTitleColor(@ColorInt color: Int) {
        findViewById<USparkTextView>(R.id.tvName).setTextColor(color)
    }
}
