/*
 * Builds an organizer's event list section: a title, a subtitle showing update state, a segment
 * selector, an add button, a pull-to-refresh container and an inner
 * EventOrganizationEventListBlockView that holds the rows. Callers call init with the first events
 * and a click handler, then push later lists through setEventListContent and wire the refresh, add
 * and segment callbacks through the setters. Every method looks its child up with findViewById on
 * each call, so no child views are cached and the layout passed to inflate must contain all these
 * ids.
 */
package whiz.u.library.widget.event.organization

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.showViewStateX
import whiz.u.library.widget.general.EventSegmentView
import whiz.u.library.widget.general.USparkTextView

class EventOrganizationEventListActivityView : ConstraintLayout {
    /**
     * Passed to the segment view together with the titles; nothing in this class reassigns it, so
     * it stays 0.
     */
    private var rbIndex: Int = 0

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_organization_event_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_event_organization_event_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_event_organization_event_list_activity)
    }

    /**
     * Shows the empty-state text only when the list size is zero, then hands both arguments to the
     * block view, which keeps the click handler for later setEventListContent calls.
     */
    fun init(events: List<Event>, onEventClicked: (Event) -> Unit) {
        if (events.isEmpty()) {
            findViewById<USparkTextView>(R.id.tvNoEvents).visibility = View.VISIBLE
        } else {
            findViewById<USparkTextView>(R.id.tvNoEvents).visibility = View.GONE
        }

        findViewById<EventOrganizationEventListBlockView>(R.id.vEventListBlockView).init(
            events, onEventClicked
        )
    }

    fun setOnEventSegmentClicked(onEventSegmentClicked: (Int) -> Unit) {
        // The titles are read from the string array resource again on each call, in the array's
        // order.
        val titles = resources.getStringArray(R.array.event_list_titles).toList()

        findViewById<EventSegmentView>(R.id.vSegment).init(
            titles, rbIndex
        ) {
            onEventSegmentClicked(it)
        }
    }

    fun setTitle(title: String) {
        val tvTitle = findViewById<USparkTextView>(R.id.tvTitle)
        tvTitle.text = title
    }

    /**
     * This also overwrites the title with a fixed string, so a title set with setTitle before this
     * call is lost, while one set after it wins.
     */
    fun hideAddButton() {
        findViewById<USparkTextView>(R.id.tvTitle).text = resources.getString(R.string.event_list_events)
        findViewById<ImageView>(R.id.ivAdd).visibility = View.GONE
    }

    fun setEventListContent(events: List<Event>) {
        findViewById<EventOrganizationEventListBlockView>(R.id.vEventListBlockView).setEventListContent(
            events
        )
    }

    /**
     * There are two overloads for the two wrapper types, and each delegates to its matching
     * extension on the subtitle text view; a null argument is passed through unchanged.
     */
    fun setLastUpdatedText(data: DataWrapperX<out Any>?) {
        findViewById<USparkTextView>(R.id.tvSubTitle).showViewStateX(data)
    }

    fun setLastUpdatedText(data: DataWrapper<out Any>?) {
        findViewById<USparkTextView>(R.id.tvSubTitle).showViewState(data)
    }

    fun setOnSwipeRefresh(onRefreshSwiped: () -> Unit) {
        findViewById<SwipeRefreshLayout>(R.id.srlEvents).setOnRefreshListener {
            onRefreshSwiped()
        }
    }

    /**
     * A null state counts as not loading, because only an explicit true turns the spinner on.
     */
    fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
        findViewById<SwipeRefreshLayout>(R.id.srlEvents).isRefreshing = isLoading == true
    }

    fun onAddEventClicked(onAddButtonClicked: () -> Unit) {
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            onAddButtonClicked()
        }
    }
}
