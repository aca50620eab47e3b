/*
 * Shows a refreshable list of events in which registered events, if there are any, sit in a
 * horizontal strip under their own header above the other events. init wires the title, the
 * segment control, the pull-to-refresh callback and the RecyclerView, then calls renderEvents.
 * renderEvents rebuilds the shared localEvents list through transformEvents and tells the adapter
 * to redraw. init must run before the setter methods matter, because only init attaches the
 * adapter and the refresh listener.
 */
package whiz.u.library.widget.event.list

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewStateX
import whiz.u.library.widget.general.EventSegmentView
import whiz.u.library.widget.general.USparkTextView

class EventListActivityView : ConstraintLayout {

    /**
     * This is the same list instance the EventListAdapter reads, so renderEvents refills it in
     * place instead of handing the adapter a new list.
     */
    private val localEvents = mutableListOf<EventListAdapter.Item>()

    constructor(context: Context) : super(context) {
        // Every constructor makes the same inflate call, so all three creation paths end up with
        // the same child views for findViewById to find.
        inflate(R.layout.view_event_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_event_list_activity)
    }

    /**
     * Kept between init calls, so a second init reselects the segment the user last picked instead
     * of going back to index 0.
     */
    private var rbIndex: Int = 0

    fun init(
        title: String,
        segmentTitles: List<String>,
        events: List<Event>,
        registeredEvents: List<Event>,
        onRefresh: () -> Unit,
        onEventClicked: (event: Event) -> Unit,
        onEventSegmentClicked: (index: Int) -> Unit,
    ) {
        // A blank title leaves whatever text the layout already has.
        if (title.isNotBlank()) findViewById<USparkTextView>(R.id.tvTitle).text = title

        // The empty text shows only when both lists are empty; with 0 registered and 1 other event
        // it stays hidden.
        if (events.isEmpty() && registeredEvents.isEmpty()) {
            showNoEventText(true)
        } else {
            showNoEventText(false)
        }

        findViewById<EventSegmentView>(R.id.vSegment).init(
            titles = segmentTitles,
            currentSelectedIndex = rbIndex,
            onSegmentChanged = {
                rbIndex = it
                onEventSegmentClicked(it)
            }
        )

        findViewById<SwipeRefreshLayout>(R.id.srlContainer).setOnRefreshListener { onRefresh() }

        val layoutManager = LinearLayoutManager(context)

        val divider = { rv: RecyclerView ->
            val dividerItemDecoration = DividerItemDecoration(rv.context, layoutManager.orientation)
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(rv.context, R.drawable.divider_large_item_vertical)!!)
            dividerItemDecoration
        }

        findViewById<RecyclerView>(R.id.rvEvent).also { rv ->
            rv.layoutManager = layoutManager
            // The count check stops repeated init calls from stacking one more divider each time.
            if (rv.itemDecorationCount == 0) rv.addItemDecoration(divider(rv))
            // Each init makes a new adapter, but it reads the same localEvents list as the one
            // before it.
            rv.adapter = EventListAdapter(rv.context, localEvents, onEventClicked)
        }

        renderEvents(events, registeredEvents)
    }

    private fun renderEvents(events: List<Event>, registeredEvents: List<Event>) {
        localEvents.clear()
        localEvents.addAll(transformEvents(events, registeredEvents))
        // A full redraw, because the list is cleared and refilled with no record of which rows
        // changed.
        findViewById<RecyclerView>(R.id.rvEvent).adapter?.notifyDataSetChanged()
    }

    private fun transformEvents(events: List<Event>, registeredEvents: List<Event>): List<EventListAdapter.Item> {
        val items = mutableListOf<EventListAdapter.Item>()
        // The registered header and horizontal strip appear whenever there are registered events;
        // the second header is added only when other events follow. Example: 2 registered and 3 events
        // give 3 + 3 = 6 rows.
        if (registeredEvents.any()) {
            items.add(EventListAdapter.Item(context.getString(R.string.event_list_registered), null, null))
            items.add(EventListAdapter.Item(null, registeredEvents, null))
            if (events.isNotEmpty()) items.add(EventListAdapter.Item(context.getString(R.string.event_list_interesting), null, null))
        }
        // Other events always come after any registered section, one row each.
        items.addAll(events.map { event -> EventListAdapter.Item(null, null, event) })
        return items
    }


    fun setLatestTextUpdated(dataWrapper: DataWrapperX<*>?) {
        findViewById<USparkTextView>(R.id.tvLatestUpdated).showViewStateX(dataWrapper)
    }


    fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
        // A null state is treated as not loading, so the spinner stops.
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).isRefreshing = isLoading == true
    }


    fun showNoEventText(isShow: Boolean) {
        if (isShow) {
            findViewById<USparkTextView>(R.id.tvNoEvents).visibility = VISIBLE
        } else {
            findViewById<USparkTextView>(R.id.tvNoEvents).visibility = GONE
        }
    }

}
