/*
 * Shows a chair icon beside a seat count and can tint the icon with a hex color. Each constructor
 * inflates the same layout, and init then sets the icon, the count and the optional tint.
 */
package whiz.u.library.widget.planner.schedule

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class ScheduleSeatItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_schedule_seat_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_schedule_seat_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_schedule_seat_item)
    }

    fun init(seatAmount: Int, colorHex: String) {
        findViewById<ImageView>(R.id.ivChair).show(R.drawable.ic_chair)
        // The count is shown as plain digits, so 12 appears as "12".
        findViewById<USparkTextView>(R.id.tvSeat).text = seatAmount.toString()

        // A blank colorHex leaves the current tint unchanged; any other value must parse, for
        // example #RRGGBB or #AARRGGBB.
        if (colorHex.isNotBlank()) {
            findViewById<ImageView>(R.id.ivChair).setColorFilter(Color.parseColor(colorHex))
        }
    }
}
