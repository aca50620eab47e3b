/*
 * Shows one today-event row: a title, a status card coloured from a string, and a divider that
 * stays as the layout sets it until showDivider is called. Every constructor inflates the same
 * layout, which the lookups in init and showDivider rely on.
 */
package whiz.u.library.widget.today_event

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.google.android.material.card.MaterialCardView

import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class TodayEventWidgetItemView: LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_widget_current_event_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_widget_current_event_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_widget_current_event_item)
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
     * statusColor must be a colour string such as "#RRGGBB" or the whole call fails before the
     * card is coloured.
     */
    fun init(title: String, statusColor: String) {
        findViewById<USparkTextView>(R.id.tvTitle).apply {
            this.text = title
        }
        findViewById<CardView>(R.id.cvStatus).apply {
            setCardBackgroundColor(Color.parseColor(statusColor))
        }
    }

    fun showDivider() {
        findViewById<MaterialCardView>(R.id.tvDivider).apply {
            visibility = View.VISIBLE
        }
    }
}
