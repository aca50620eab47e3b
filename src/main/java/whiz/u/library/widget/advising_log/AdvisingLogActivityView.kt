/*
 * Hosts the advising log screen for one student: every constructor inflates the same layout, and
 * `init` then wires the profile header, the add button, pull-to-refresh and the log list. The
 * list's adapter is handed `advisingLogs` itself, so later updates refill that list in place and
 * notify the adapter. Call `init` before `renderAdvisingLogs`; until then the adapter is null and
 * no redraw is requested. Loading state and the last-updated label are set separately by the
 * caller.
 */
package whiz.u.library.widget.advising_log

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.view_advising_log_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingLog
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showViewState

class AdvisingLogActivityView : ConstraintLayout {

    /**
     * Shared with the adapter by reference, so it is only cleared and refilled, never reassigned;
     * a new list would leave the adapter showing the old one.
     */
    private val advisingLogs = mutableListOf<AdvisingLog>()

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_log_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_advising_log_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advising_log_activity)
    }

    fun init(student: Student, onAdvisingAddClicked: () -> Unit, onRefresh: () -> Unit) {
        vStudentProfileHeader.init(student)
        with(ivAdd) {
            show(R.drawable.ic_add)
            setOnClickListener { onAdvisingAddClicked() }
            setColorFilter(ContextCompat.getColor(context, R.color.white))
        }
        // The card behind the add icon takes the 500 shade of the app's primary color.
        cvAdd.setCardBackgroundColor(AppColor.Primary().v500)

        // The layout only raises the request; the caller must later call
        // `setSwipeRefreshLayout(false)` to stop the spinner.
        srlContainer.setOnRefreshListener { onRefresh() }

        val llm = LinearLayoutManager(context)
        rvAdvisingLog.layoutManager = llm
        rvAdvisingLog.addItemDecoration(
            DividerItemDecoration(
                rvAdvisingLog.context,
                llm.orientation
            ).apply {
                // The `!!` throws if the divider drawable cannot be resolved.
                setDrawable(ContextCompat.getDrawable(rvAdvisingLog.context, R.drawable.divider_advisee_log)!!)
            }
        )
        rvAdvisingLog.adapter = AdvisingLogAdapter(
            rvAdvisingLog.context,
            advisingLogs
        )
    }

    fun renderAdvisingLogs(newAdvisingLogs: List<AdvisingLog>) {
        // One or more logs hides the "no records" text; an empty list shows it over the empty
        // list.
        if (newAdvisingLogs.any()) {
            tvNoRecords.visibility = View.GONE
        } else {
            tvNoRecords.visibility = View.VISIBLE
        }
        advisingLogs.clear()
        advisingLogs.addAll(newAdvisingLogs)
        // Rebinds every row, because the whole list was replaced.
        rvAdvisingLog?.adapter?.notifyDataSetChanged()
    }

    fun setLatestUpdatedText(data: DataWrapper<Any>?) {
        tvLatestUpdated.showViewState(data)
    }

    fun setSwipeRefreshLayout(isLoading: Boolean?) {
        // A null state counts as not loading.
        srlContainer.isRefreshing = isLoading == true
    }
}
