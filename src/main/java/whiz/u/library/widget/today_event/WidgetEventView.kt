/*
 * Shows events in a horizontally scrolling RecyclerView, handing the list and the click callback
 * to a TodayEventWidgetAdapter.
 */
package whiz.u.library.widget.today_event

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.R
import whiz.u.library.data.entity.Event
import whiz.u.library.extension.inflate
import whiz.u.library.widget.event.today.TodayEventWidgetAdapter

class WidgetEventView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_widget_event)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_widget_event)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(R.layout.view_widget_event)
    }

    fun init (events: List<Event>, onEventClicked: (Event) -> Unit) {
        findViewById<RecyclerView>(R.id.rvEvent).apply {
            // Each init call installs a fresh layout manager and adapter, replacing whatever an
            // earlier call set, so the view reflects only the latest list.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // onEventClicked is passed straight to the adapter; this view registers no click
            // handling of its own.
            adapter = TodayEventWidgetAdapter(context, events, onEventClicked)
        }
    }
}
