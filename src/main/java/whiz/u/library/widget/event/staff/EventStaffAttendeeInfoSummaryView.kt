/*
 * A staff-side event summary panel that shows the event card, a single row of attendee totals, a
 * subtitle driven by a data wrapper, and a pull-to-refresh control. Each method looks its child up
 * by id on every call and keeps no fields, so after construction the methods can be called in any
 * order and as often as needed. A swipe only runs the caller's callback. The caller must then
 * clear the spinner through setSwipeRefreshLayoutLoading, because the layout stays refreshing
 * until told otherwise.
 */
package whiz.u.library.widget.event.staff

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventStaffAttendeeInfoSummary
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewStateX
import whiz.u.library.widget.event.item.CheckInInfoItem
import whiz.u.library.widget.event.item.EventLargeItemView
import whiz.u.library.widget.general.USparkTextView

class EventStaffAttendeeInfoSummaryView : ConstraintLayout {
    /**
     * Every constructor inflates the same layout, so the id lookups below find their children
     * whichever constructor creates the view.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_staff_attendee_info_summary)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_staff_attendee_info_summary)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_event_staff_attendee_info_summary)
    }

    fun init(event: Event) {
        // Event clicks are ignored in this summary
        findViewById<EventLargeItemView>(R.id.vEvent).init(
            event = event,
        ) {}
    }

    /**
     * Builds the totals list from scratch on each call. For example, participantCount 12,
     * enrollmentCount 30 and checkInCount 5 become the strings "12", "30" and "5" before they are
     * handed to the format resource and the row.
     */
    fun initTotalMenu(eventStaffAttendeeInfoSummary: EventStaffAttendeeInfoSummary) {
        val rootTotalView = findViewById<LinearLayout>(R.id.llTotalList)
        // Clearing first keeps repeated refreshes from stacking duplicate rows under one another.
        rootTotalView.removeAllViews()

        CheckInInfoItem(rootTotalView.context).let {
            rootTotalView.addView(
                it.apply {
                    init(
                        title = resources.getString(R.string.event_staff_paticipant_and_enrollment),
                        description = resources.getString(
                            R.string.event_staff_paticipant_and_enrollment_count,
                            eventStaffAttendeeInfoSummary.participantCount.toString(),
                            eventStaffAttendeeInfoSummary.enrollmentCount.toString(),
                        ),
                        staffCheckedInTitle = resources.getString(R.string.event_staff_my_checked_in),
                        staffCheckedInCount = eventStaffAttendeeInfoSummary.checkInCount.toString()
                    )
                }
            )
        }
    }

    fun setLastUpdatedText(
        data: DataWrapperX<*>?
    ) {
        // The subtitle's content is decided by showViewStateX from the wrapper, which may be null.
        findViewById<USparkTextView>(R.id.tvSubTitle).showViewStateX(data)
    }

    fun setOnSwipeRefresh(onRefreshSwiped: () -> Unit) {
        // Replaces any earlier listener, because SwipeRefreshLayout holds only one.
        findViewById<SwipeRefreshLayout>(R.id.srlSummaryInfo).setOnRefreshListener {
            onRefreshSwiped()
        }
    }

    fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
        findViewById<SwipeRefreshLayout>(R.id.srlSummaryInfo).also {
            // Only an explicit true shows the spinner; both null and false hide it.
            it.isRefreshing = isLoading == true
        }
    }
}
