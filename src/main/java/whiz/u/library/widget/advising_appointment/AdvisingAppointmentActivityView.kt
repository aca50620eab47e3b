/*
 * A ConstraintLayout section showing a title, a pull-to-refresh list of advising appointments and
 * a last-updated label. init wires the refresh callback and sets up the RecyclerView with a
 * divider and an AdvisingAppointmentAdapter. That adapter holds a reference to this view's own
 * advisingAppointments list. renderAppointments refills that same list in place and notifies the
 * adapter, so init has to run first for rendered data to appear.
 */
package whiz.u.library.widget.advising_appointment

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingAppointment
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.general.USparkTextView

class AdvisingAppointmentActivityView : ConstraintLayout {
    /**
     * The adapter is handed this exact list object, so it is only ever changed in place with clear
     * and addAll. Assigning a new list would leave the adapter reading the old one.
     */
    private var advisingAppointments = mutableListOf<AdvisingAppointment>()
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_appointment_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
        inflate(R.layout.view_advising_appointment_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advising_appointment_activity)
    }

    fun init(
        context: Context,
        semester: Int,
        year: Int,
        title: String,
        onRefresh: () -> Unit,
        onClick: (AdvisingAppointment) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).text = title
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).apply {
            setOnRefreshListener {
                onRefresh.invoke()
            }
        }
        findViewById<RecyclerView>(R.id.rvAppointmentSession).apply {
            setLayoutManager(LinearLayoutManager(context).also {
                // Removes the divider added by an earlier init so that repeated init calls keep a
                // single divider instead of stacking them.
                if (itemDecorationCount>0)
                    removeItemDecorationAt(0)
                addItemDecoration(
                    DividerItemDecoration(
                        context, it.orientation
                    ).also {
                        it.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_medium_item)!!)
                    }
                )
            })
            // Each init call creates a fresh adapter, but it always wraps the same
            // advisingAppointments list, and taps are forwarded to onClick.
            adapter = AdvisingAppointmentAdapter(context, advisingAppointments) {
                onClick.invoke(it)
            }
        }
    }

    fun renderAppointments(advisingAppointments: List<AdvisingAppointment>) {
        // The contents are replaced rather than merged, so the list always shows exactly the last
        // argument passed in.
        this.advisingAppointments.apply {
            clear()
            addAll(advisingAppointments)
            findViewById<RecyclerView>(R.id.rvAppointmentSession).apply {
                // notifyDataSetChanged rebinds every row. Before init the adapter is null, so the
                // data is stored but nothing is redrawn.
                this.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * SwipeRefreshLayout starts its spinner itself when the user pulls, so callers have to pass
     * false here once the refresh finishes.
     */
    fun setSwipeRefreshLoading(isLoading: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).apply {
            isRefreshing = isLoading
        }
    }

    /**
     * The wrapper, which may be null, is handed as is to showViewState on the last-updated label.
     */
    fun setLastUpdateText(viewRendering: DataWrapper<Any>?) {
        findViewById<USparkTextView>(R.id.tvLatestUpdated).apply {
            showViewState(viewRendering)
        }
    }
}
