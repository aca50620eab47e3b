/*
 * A staff management screen with an add-staff card, pull-to-refresh, an empty-list message, a
 * staff list and a status subtitle. Call init once to wire the add and refresh callbacks. Each
 * load then calls setStaffItems, setSwipeRefreshLayoutLoading and setLatestTextUpdated. The two
 * setLatestTextUpdated overloads are chosen by the static type of the argument, so a bare null
 * literal needs a cast.
 */
package whiz.u.library.widget.event.staff

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Staff
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.showViewStateX
import whiz.u.library.widget.general.USparkTextView

class EventStaffManagementActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_staff_management_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_staff_management_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_event_staff_management_activity)
    }

    /**
     * The add card gets both its click handler and its primary background colour here, so neither
     * is set until init runs.
     */
    fun init(onAddStaffClicked: () -> Unit, onRefresh: () -> Unit) {
        findViewById<CardView>(R.id.cvAddStaff).setOnClickListener {
            onAddStaffClicked()
        }
        findViewById<CardView>(R.id.cvAddStaff).setCardBackgroundColor(
            AppColor.Primary().v500
        )

        findViewById<SwipeRefreshLayout>(R.id.srlStaffs).setOnRefreshListener {
            onRefresh()
        }
    }

    fun setStaffItems(
        eventStaffs: List<Staff>,
        onStaffClicked: (Staff) -> Unit
    ) {
        // An empty list shows the message but is still passed on below, which leaves the block
        // with no rows instead of old ones.
        if (eventStaffs.isEmpty()) {
            findViewById<USparkTextView>(R.id.tvNoStaffs).visibility = View.VISIBLE
        } else {
            findViewById<USparkTextView>(R.id.tvNoStaffs).visibility = View.GONE
        }

        // The caller's click callback is passed through as the block's hold callback unchanged.
        findViewById<EventStaffItemBlockView>(R.id.vStaff).init(
            eventStaffs = eventStaffs,
            onStaffHoldClicked = { staff ->
                onStaffClicked(staff)
            }
        )
    }

    fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
        findViewById<SwipeRefreshLayout>(R.id.srlStaffs).also {
            // Only true shows the spinner; null or false stops it, and the caller must do this
            // after a swipe-triggered load.
            it.isRefreshing = isLoading == true
        }
    }

    fun setLatestTextUpdated(data: DataWrapperX<*>?) {
        findViewById<USparkTextView>(R.id.tvSubTitle).showViewStateX(data)
    }

    fun setLatestTextUpdated(data: DataWrapper<*>?) {
        findViewById<USparkTextView>(R.id.tvSubTitle).showViewState(data)
    }

}
