/*
 * Shows the queue history list with pull-to-refresh. init wires the refresh gesture to
 * onLoadingHistory and adds a divider once. It also sets an adapter that holds a reference to
 * localQueueHistory, then renders the first data. Later results come through renderData, which
 * replaces that list's contents in place and notifies the adapter. The adapter reads this same
 * list object, so it must be changed in place, never reassigned. setSwipeRefreshLayout and
 * setScreenSubTitle let the caller show the loading state and the update text.
 */
package whiz.u.library.widget.regq.history

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.QueueHistory
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.general.CustomDividerItemDecoration
import whiz.u.library.widget.general.USparkTextView

class RegQHistoryListActivityView : ConstraintLayout {
    /**
     * This instance is shared with the adapter; only renderData changes its contents.
     */
    private val localQueueHistory: MutableList<QueueHistory> = mutableListOf()

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_regq_queue_history_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_regq_queue_history_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_regq_queue_history_list_activity)
    }

    fun init(
        queueHistory: List<QueueHistory>,
        onHistoryQueueClicked: (
            queueId: Long,
            queueCode: String,
            queueDate: String
        ) -> Unit,
        onLoadingHistory: () -> Unit
    ) {
        findViewById<SwipeRefreshLayout>(R.id.srlHistory).apply {
            setOnRefreshListener {
                onLoadingHistory.invoke()
            }
        }

        findViewById<RecyclerView>(R.id.rvQueueHistory).apply {
            // This guard stops repeated init calls from stacking dividers: the first call adds
            // one, and later calls see a count of 1 and skip.
            if (itemDecorationCount == 0) {
                val drawableDivider = ContextCompat.getDrawable(
                    context,
                    R.drawable.divider_small_list_item_vertical
                )
                // The !! throws if the divider drawable cannot be loaded.
                addItemDecoration(CustomDividerItemDecoration(drawableDivider!!, 0))
            }

            layoutManager = LinearLayoutManager(context)
            // Each init creates a new adapter over the same list with the latest click callback.
            adapter = RegQQueueHistoryAdapter(context, localQueueHistory, onHistoryQueueClicked)
        }

        //render local queue history
        renderData(queueHistory)
    }

    fun renderData(queueHistory: List<QueueHistory>) {
        // The input is copied before clear. If the caller passed localQueueHistory itself,
        // clearing first would empty the source and leave the list blank.
        val newList = transformData(queueHistory)

        // refresh data
        localQueueHistory.clear()
        localQueueHistory.addAll(newList)

        // The safe call skips the notify when renderData runs before init has set an adapter; the
        // list is still filled.
        findViewById<RecyclerView>(R.id.rvQueueHistory).adapter?.notifyDataSetChanged()
    }

    /**
     * Returns a new list with the same items in the same order; empty input gives an empty list.
     */
    private fun transformData(queueHistory: List<QueueHistory>): List<QueueHistory> {
        return mutableListOf<QueueHistory>().apply {
            queueHistory.forEach { item ->
                add(item)
            }
        }
    }

    fun setScreenSubTitle(dataWrapper: DataWrapper<out Any>?) {
        findViewById<USparkTextView>(R.id.tvLatestUpdated).showViewState(dataWrapper)
    }

    fun setSwipeRefreshLayout(isLoading: Boolean?) {
        findViewById<SwipeRefreshLayout>(R.id.srlHistory).apply {
            // Null and false both stop the refresh indicator; only true shows it.
            isRefreshing = isLoading == true
        }
    }
}
