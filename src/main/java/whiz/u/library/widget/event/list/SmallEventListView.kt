/*
 * Shows a horizontally scrolling list of events inside a constraint layout. Each constructor
 * inflates the same layout, and nothing appears in the list until the caller passes events and a
 * click callback to init.
 */
package whiz.u.library.widget.event.list

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_small_event_list.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.Event
import whiz.u.library.extension.inflate

class SmallEventListView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_small_event_list)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_small_event_list)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_small_event_list)
    }

    /**
     * Each call builds a fresh layout manager and adapter, so calling it again replaces the
     * earlier list rather than adding to it.
     */
    fun init(events: List<Event>, onEventClicked: (Event) -> Unit) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rvSmallEvent.run {
            this.layoutManager = layoutManager
            adapter = SmallEventListAdapter(context, events, onEventClicked)
        }
    }
}
