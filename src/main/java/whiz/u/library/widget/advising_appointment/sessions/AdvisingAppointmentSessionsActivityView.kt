/*
 * Screen-level container holding a title, a pull-to-refresh wrapper, an add button and the session
 * list. The constructors only inflate the layout, and init binds everything. init can be called
 * again with a new list: it removes the earlier divider and installs a fresh adapter.
 * setSwipeRefreshLoading and setLastUpdateText change the refresh spinner and the last-updated
 * label apart from init, looking up their views on each call.
 */
package whiz.u.library.widget.advising_appointment.sessions

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingSession
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.general.USparkTextView

class AdvisingAppointmentSessionsActivityView: ConstraintLayout {
    constructor(context: Context): super(context){
        inflate(R.layout.view_advising_appointment_sessions_activity)
    }

    constructor(
        context: Context, attr: AttributeSet
    ): super(context, attr){
        inflate(R.layout.view_advising_appointment_sessions_activity)
    }


    constructor(
        context: Context, attr: AttributeSet, style: Int
    ): super(context, attr, style){
        inflate(R.layout.view_advising_appointment_sessions_activity)
    }

    fun init(context: Context,
             title: String,
             advisingSession: List<AdvisingSession>,
             onRefresh: () -> Unit,
             onSessionClick: (AdvisingSession) -> Unit,
             onAddSessionClick: () -> Unit){
        findViewById<USparkTextView>(R.id.tvTitle).text = title

        // The pull gesture only forwards to onRefresh; the spinner stays visible until
        // setSwipeRefreshLoading(false) clears it.
        findViewById<SwipeRefreshLayout>(R.id.srlContainer)
            .setOnRefreshListener { onRefresh() }

        findViewById<CardView>(R.id.cvAdd).setCardBackgroundColor(AppColor.Primary().v500)

        findViewById<ImageView>(R.id.ivAdd).run {
            show(R.drawable.ic_add)
            // Tints the add icon white whatever colors the drawable itself uses.
            setColorFilter(ContextCompat.getColor(context, R.color.white))
            setOnClickListener { onAddSessionClick() }
        }

        val linearLayoutManager = LinearLayoutManager(context)

        val rvAdvisingSession = findViewById<RecyclerView>(R.id.rvAdvisingSlot)

        // Removing the first decoration before adding one stops repeated init calls from stacking
        // dividers; only index 0 is removed, which matches the single divider added below.
        if (rvAdvisingSession.itemDecorationCount > 0)
            rvAdvisingSession.removeItemDecorationAt(0)

        rvAdvisingSession.layoutManager = LinearLayoutManager(context)

        // Orientation comes from a default LinearLayoutManager, which is vertical, matching the
        // manager set on the list.
        val dividerItemDecoration =
            DividerItemDecoration(context, linearLayoutManager.orientation).apply {
                setDrawable(ContextCompat.getDrawable(
                    context, R.drawable.divider_medium_item)!!)
            }
        rvAdvisingSession.addItemDecoration(dividerItemDecoration)
        // Each init call installs a new adapter that shows the list as given and passes taps to
        // onSessionClick.
        rvAdvisingSession.adapter = AdvisingAppointmentSessionAdapter(
            context, advisingSession)
        { session -> onSessionClick(session) }
    }

    fun setSwipeRefreshLoading(isLoading: Boolean){
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).isRefreshing = isLoading
    }

    /**
     * How the label renders is left to showViewState; a null wrapper is passed through unchanged.
     */
    fun setLastUpdateText(viewRendering: DataWrapper<*>?){
        findViewById<USparkTextView>(R.id.tvLatestUpdated).showViewState(
            viewRendering = viewRendering)
    }
}
