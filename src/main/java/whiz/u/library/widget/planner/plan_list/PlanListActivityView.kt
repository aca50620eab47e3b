/*
 * Hosts a planner screen that lists plans in a RecyclerView, with a title, a pull-to-refresh
 * container, an add button and, for one project type, a segment tab bar. Callers call init once to
 * wire the callbacks and the adapter, then push data in through renderPlans, renderNewPlanName and
 * notifyRemovedPlan. Those methods change the single plans list that the adapter also reads, then
 * notify the adapter. Loading state and the latest-updated label are set separately through
 * setSwipeRefreshLayout and showLatestUpdatedText.
 */
package whiz.u.library.widget.planner.plan_list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Plan
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.general.SegmentTabView
import whiz.u.library.widget.general.USparkTextView

class PlanListActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        // Each constructor inflates the same layout, so the child views that init looks up exist
        // however the view is created.
        inflate(R.layout.view_plan_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_plan_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_plan_list_activity)
    }

    /**
     * This exact list instance is handed to PlanListAdapter in init, so it must be changed in
     * place and never reassigned, or the adapter would keep showing the old list.
     */
    private val plans = mutableListOf<Plan>()

    fun init(term: Int,
             academicYear: Int,
             semesterId: Long,
             onRefresh: (semesterId: Long) -> Unit,
             onAddPlanClicked: () -> Unit,
             onRenamePlanClicked: (position: Int, plan: Plan?) -> Unit,
             onDeletePlanClicked: (position: Int, plan: Plan?) -> Unit,
             onPlanClicked: (position: Int, plan: Plan?) -> Unit,
             onSegmentTabClicked: (tabIndex: Int) -> Unit = {}
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).text = resources.getString(R.string.plan_list_title, term, academicYear)
        // The segment tabs are shown only for the SKY_PLUS project type and are hidden with GONE
        // otherwise, so they take no space.
        if (USparkLibrary.projectType == ProjectType.SKY_PLUS) {
            val tabTitle = resources.getStringArray(R.array.plan_list_tab_title)
            findViewById<SegmentTabView>(R.id.vSegment).visibility = View.VISIBLE
            findViewById<SegmentTabView>(R.id.vSegment).init(
                tabList = tabTitle,
                doAfterSelect = { onSegmentTabClicked(it) }
            )
        } else {
            findViewById<SegmentTabView>(R.id.vSegment).visibility = View.GONE
        }

        findViewById<SwipeRefreshLayout>(R.id.srlContainer).setOnRefreshListener {
            // The semesterId captured at init time is passed on every refresh, so a different
            // semester needs init to be called again.
            onRefresh(semesterId)
        }
        findViewById<RecyclerView>(R.id.rvPlan).apply {
            layoutManager = LinearLayoutManager(context)
            // The divider follows the layout manager's orientation, which is vertical by default
            // for LinearLayoutManager.
            addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation).apply {
                setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_plan)!!)
            })
            adapter = PlanListAdapter(context, plans, onRenamePlanClicked, onDeletePlanClicked, onPlanClicked)
        }
        findViewById<ImageView>(R.id.ivAdd).apply {
            setOnClickListener { onAddPlanClicked() }
            setColorFilter(AppColor.Primary().v500)
        }
    }

    fun setSwipeRefreshLayout(isLoading: Boolean?) {
        // A null loading state is treated as not loading, which stops the refresh spinner.
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).isRefreshing = isLoading ?: false
    }

    fun showLatestUpdatedText(data: DataWrapper<*>?) {
        showViewState(
            view = findViewById(R.id.tvLatestUpdated),
            dataWrapper = data
        )
    }

    /**
     * Before init sets the adapter, the list is still filled, but the safe call on adapter skips
     * the notify.
     */
    fun renderPlans(newPlans: List<Plan>) {
        with(plans) {
            clear()
            addAll(newPlans)
        }
        // The empty-state label shows only when the new list is empty, for example after
        // renderPlans(emptyList()).
        findViewById<USparkTextView>(R.id.tvNoPlan).visibility = if (plans.size == 0) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rvPlan).adapter?.notifyDataSetChanged()
    }

    fun renderNewPlanName(position: Int, name: String) {
        // An out-of-range position leaves every name unchanged, because getOrNull returns null.
        plans.getOrNull(position)?.name = name
        findViewById<RecyclerView>(R.id.rvPlan).adapter?.notifyItemChanged(position)
    }

    fun notifyRemovedPlan(position: Int) {
        try {
            plans.removeAt(position)
            // This is reached only if removeAt succeeded, so an invalid position leaves both the
            // list and the adapter untouched and the exception is only printed.
            findViewById<RecyclerView>(R.id.rvPlan).adapter?.notifyItemRemoved(position)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

}
