/*
 * Shows a header and a horizontal row of events inside the inflated block layout. init makes a
 * header click call onTabClicked, gives a copy of the events to a TodayEventWidgetAdapter together
 * with onEventClicked, and tints the header icon with the primary color.
 */
package whiz.u.library.widget.event.today

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Event
import whiz.u.library.extension.inflate
import java.util.Date

class TodayEventWidgetBlockView : ConstraintLayout {

    /**
     * All three constructors inflate the same layout, so the child views looked up in init exist
     * however the view is created.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_today_event_widget_block)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_today_event_widget_block)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_today_event_widget_block)
    }

    fun init(events: List<Event>, currentTime: Date, onEventClicked : (Event)->Unit, onTabClicked: () -> Unit) {
        val rlEventHeader = findViewById<RelativeLayout>(R.id.rlEventHeader)
        rlEventHeader.setOnClickListener {
            onTabClicked()
        }

        // Copying into a new list gives the adapter its own snapshot, so it does not see later
        // changes to a mutable list the caller passed in.
        val events = ArrayList<Event>().apply {
            addAll(events)
        }

        val rvEvent = findViewById<RecyclerView>(R.id.rvEvent)

        rvEvent.apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = TodayEventWidgetAdapter(context, events, onEventClicked)
        }

        val ivIcon = findViewById<ImageView>(R.id.ivIcon)
        ivIcon.setColorFilter(AppColor.Primary().v500)

    }


}
