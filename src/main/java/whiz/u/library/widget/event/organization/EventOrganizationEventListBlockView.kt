/*
 * Owns the RecyclerView of events. init sets the layout manager, one divider and the first
 * adapter, and setEventListContent later swaps in a new adapter for a new list. The click handler
 * given to init is kept in a field so that later swaps reuse it.
 */
package whiz.u.library.widget.event.organization

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.Event
import whiz.u.library.extension.inflate

class EventOrganizationEventListBlockView : ConstraintLayout {
    /**
     * The default is empty, so rows built by setEventListContent before any init call ignore
     * clicks.
     */
    private var onEventClicked: (Event) -> Unit = {}

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_oranization_event_list_block)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_event_oranization_event_list_block)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_event_oranization_event_list_block)
    }

    fun init(events: List<Event>, onEventClicked: (Event) -> Unit) {
        this.onEventClicked = onEventClicked
        findViewById<RecyclerView>(R.id.rvEvent).apply {
            layoutManager = LinearLayoutManager(context)

            // This guard keeps repeated init calls from stacking a second divider on the same
            // RecyclerView.
            if (itemDecorationCount == 0) {
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    // The non-null assertion throws if the divider drawable cannot be loaded.
                    setDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.divider_organizer_event
                        )!!
                    )
                    addItemDecoration(this)
                }
            }

            adapter = EventOrganizationActivityAdapter(
                context, events, onEventClicked
            )
        }
    }

    fun setEventListContent(events: List<Event>) {
        findViewById<RecyclerView>(R.id.rvEvent).apply {
            // Each call builds a fresh adapter instead of updating the old adapter's list, and it
            // reuses the handler stored by init.
            adapter = EventOrganizationActivityAdapter(context, events, onEventClicked)

            adapter?.notifyDataSetChanged()
        }
    }
}
