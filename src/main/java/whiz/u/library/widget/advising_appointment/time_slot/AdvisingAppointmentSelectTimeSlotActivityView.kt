/*
 * A ConstraintLayout screen that lists advising time slots in a two-column RecyclerView under a
 * title, with swipe-to-refresh and a last-updated label. Each constructor inflates the same
 * layout, and init then wires the title, the refresh callback and one of two adapters. The choice
 * depends on advisingDate: a null or blank date shows sessions grouped under headers, and any
 * other date shows a flat slot list. Both adapters read the two lists held by this view, so the
 * setters refill those lists in place and notify the adapter. Call init before the setters, or the
 * notify calls find no adapter.
 */
package whiz.u.library.widget.advising_appointment.time_slot

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingSession
import whiz.u.library.data.entity.AdvisingSlot
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.general.USparkTextView

class AdvisingAppointmentSelectTimeSlotActivityView : ConstraintLayout {
    /**
     * Backing list handed by reference to AdvisingAppointmentSlotAdapter; keep mutating it in
     * place, since reassigning it would leave the adapter on the old list.
     */
    private var advisingSlots: MutableList<AdvisingSlot> = mutableListOf()
    /**
     * Backing list shared by reference with AdvisingAppointmentSelectTimeSlotAdapter; the same
     * in-place rule applies.
     */
    private var appointmentTimeSlots: MutableList<AdvisingAppointmentSelectTimeSlotAdapter.Item> =
        mutableListOf()

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_appointment_select_time_slot_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_advising_appointment_select_time_slot_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_advising_appointment_select_time_slot_activity)
    }

    fun init(
        context: Context,
        title: String,
        advisingDate: String? = null,
        onReFresh: () -> Unit,
        onProfessorClicked: (AdvisingSlot) -> Unit,
        onStudentClicked: (AdvisingSlot, AdvisingSession) -> Unit,
        onStudentImageClicked: (Long) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).text = title

        findViewById<SwipeRefreshLayout>(R.id.srlContainer).setOnRefreshListener {
            onReFresh.invoke()
        }

        findViewById<RecyclerView>(R.id.rvAppointmentTimeSlot).apply {
            val spanCount = 2
            val gridLayoutManager = GridLayoutManager(context, spanCount)

            // A null, empty or whitespace-only date selects the grouped session list; any other
            // text selects the flat slot list, where every item spans one of the two columns.
            if (advisingDate.isNullOrBlank()) {
                // Headers take the full row, slots share it
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // A header spans both columns and any other row spans one. For header, slot,
                    // slot, slot, the header fills row one, two slots share row two, and the last
                    // slot sits alone.
                    override fun getSpanSize(position: Int): Int =
                        if (adapter?.getItemViewType(position) != AdvisingAppointmentSelectTimeSlotAdapter.AppointmentTimeSlotViewType.HEADER.type)
                            1
                        else spanCount
                }
                adapter =
                    AdvisingAppointmentSelectTimeSlotAdapter(
                        context,
                        appointmentTimeSlots,
                        onStudentClicked
                    )
            } else {
                adapter =
                    AdvisingAppointmentSlotAdapter(
                        context,
                        advisingSlots,
                        onProfessorClicked,
                        onStudentImageClicked
                    )
            }

            layoutManager = gridLayoutManager
        }

        // This runs for any non-null date, including a blank one, so a blank date still shows the
        // date label while the grouped adapter is in use.
        advisingDate?.let {
            findViewById<USparkTextView>(R.id.tvAdvisingAppointmentDate).apply {
                visibility = View.VISIBLE
            }
            findViewById<USparkTextView>(R.id.tvAdvisingAppointmentDate).text = it
        }
    }

    fun setAdapterAdvisingSessions(advisingSessions: List<AdvisingAppointmentSelectTimeSlotAdapter.Item>) {
        // Only the list that backs the adapter chosen in init reaches the screen; filling the
        // other list changes nothing visible.
        appointmentTimeSlots.clear()
        appointmentTimeSlots.addAll(advisingSessions)
        // The safe call skips the notify when init has not yet set an adapter.
        findViewById<RecyclerView>(R.id.rvAppointmentTimeSlot).adapter?.notifyDataSetChanged()
    }

    fun setSwipeRefreshLoading(isLoading: Boolean) {
        // Lets the caller stop the spinner that a pull started, or show it during a load it
        // started itself.
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).isRefreshing = isLoading
    }

    fun setLastUpdateText(viewRendering: DataWrapper<*>?) {
        findViewById<USparkTextView>(R.id.tvLatestUpdated).showViewState(viewRendering)
    }

    /**
     * Clears and refills the shared slot list, then rebinds all rows, the same way as the session
     * setter.
     */
    fun setAdapterAdvisingSlots(advisingSlots: List<AdvisingSlot>) {
        this.advisingSlots.clear()
        this.advisingSlots.addAll(advisingSlots)
        findViewById<RecyclerView>(R.id.rvAppointmentTimeSlot).adapter?.notifyDataSetChanged()
    }
}
