/*
 * A screen view listing a user's guardians, with swipe-to-refresh, a last-updated label and a
 * message for an empty list. init runs first and attaches the refresh callback and a
 * GuardianListAdapter. The adapter reads guardianItems, the list this view owns. renderGuardians
 * then swaps that list's contents and redraws. The host drives the spinner through
 * setSwipeRefreshLayoutLoading.
 */
package whiz.u.library.widget.guardian_list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.general.USparkTextView

class GuardianListActivityView : ConstraintLayout {
    /**
     * The adapter keeps this exact list, so it must be changed in place, never reassigned, or the
     * adapter keeps showing the old rows.
     */
    private var guardianItems: MutableList<GuardianListAdapter.Item> = mutableListOf()

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_guardian_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_guardian_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_guardian_list_activity)
    }

    /**
     * The refresh gesture only invokes onRefresh; the caller must then call renderGuardians and
     * stop the spinner.
     */
    fun init(
        onRefresh: () -> Unit,
        onGuardianClicked: (String?, String?, String?) -> Unit,
    ) {
        val srlGuardianList = findViewById<SwipeRefreshLayout>(R.id.srlGuardianList)
        srlGuardianList.setOnRefreshListener {
            onRefresh.invoke()
        }

        val rvGuardianList = findViewById<RecyclerView>(R.id.rvGuardianList)
        rvGuardianList.layoutManager = LinearLayoutManager(rvGuardianList.context)
        rvGuardianList.adapter = GuardianListAdapter(
            rvGuardianList.context,
            guardianItems,
            onGuardianClicked
        )
    }

    fun showLatestUpdatedText(data: DataWrapper<*>?) {
        val tvGuardianListUpdated = findViewById<USparkTextView>(R.id.tvGuardianListUpdated)
        // Passes the wrapper, possibly null, to showViewState, which decides the label text.
        tvGuardianListUpdated.showViewState(data)
    }

    fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
        val srlGuardianList = findViewById<SwipeRefreshLayout>(R.id.srlGuardianList)
        // A null isLoading stops the spinner, the same as false.
        srlGuardianList.isRefreshing = isLoading == true
    }

    /**
     * The empty message depends only on the list passed in, so a list that holds only header items
     * still hides it.
     */
    fun renderGuardians(guardians: List<GuardianListAdapter.Item>) {
        this.guardianItems.clear()
        this.guardianItems.addAll(guardians)
        val rvGuardianList = findViewById<RecyclerView>(R.id.rvGuardianList)
        rvGuardianList.adapter?.notifyDataSetChanged()

        if (guardians.isEmpty()) {
            val tvNoGuardian = findViewById<USparkTextView>(R.id.tvNoGuardian)
            tvNoGuardian.visibility = View.VISIBLE
        } else {
            val tvNoGuardian = findViewById<USparkTextView>(R.id.tvNoGuardian)
            tvNoGuardian.visibility = View.GONE
        }
    }
}
