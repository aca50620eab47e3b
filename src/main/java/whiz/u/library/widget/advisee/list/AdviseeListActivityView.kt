/*
 * Shows a searchable, pull-to-refresh list of advisees with segment tabs above it. init sets up
 * the title, the search icon and the RecyclerView, and gives the adapter this view's own advisees
 * list. renderData later refills that same list in place and notifies the adapter, so new rows
 * appear without a new adapter. If renderData runs before init, the list is still filled, the
 * notify is skipped because there is no adapter yet, and a later init shows that data.
 */
package whiz.u.library.widget.advisee.list

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.view_advisee_list_activity.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showViewState

class AdviseeListActivityView : ConstraintLayout {

    /**
     * This is the one list that the adapter reads. It is mutated only by renderData, and it must
     * stay the same instance so the adapter keeps seeing it.
     */
    private val advisees = mutableListOf<AdviseeListAdapter.AdviseeItem>()

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advisee_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_advisee_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_advisee_list_activity)
    }

    fun init(
        title: String,
        onRefresh: () -> Unit,
        onImageClicked: (ImageView, Student) -> Unit,
        onAdviseeClicked: (Student) -> Unit,
        onSearchClicked: () -> Unit
    ) {
        // The title is upper-cased with the default locale before display.
        this.tvTitle.text = title.toUpperCase()
        this.srlContainer.setOnRefreshListener { onRefresh() }
        this.ivSearch.show(R.drawable.ic_course_search)

        val context = this.context
        val layoutManager = LinearLayoutManager(context)
        this.rvAdvisee.setHasFixedSize(false)
        this.rvAdvisee.layoutManager = layoutManager
        // The count check keeps repeated init calls from adding a second divider under each row.
        if (this.rvAdvisee.itemDecorationCount == 0) {
            val decoration = DividerItemDecoration(
                this.rvAdvisee.context,
                layoutManager.orientation
            )
            val mDivider = ContextCompat.getDrawable(
                this.rvAdvisee.context,
                R.drawable.divider_large_item
            )
            // The !! throws if the divider drawable cannot be loaded.
            decoration.setDrawable(mDivider!!)
            this.rvAdvisee.addItemDecoration(decoration)
        }
        // Each init builds a fresh adapter with the latest callbacks, but it is always backed by
        // the same advisees list.
        this.rvAdvisee.adapter =
            AdviseeListAdapter(
                this.rvAdvisee.context,
                advisees,
                onAdviseeClicked,
                onImageClicked
            )

        this.ivSearch.setOnClickListener { onSearchClicked() }
    }

    fun setLatestUpdatedText(data: DataWrapper<out Any>?) {
        this.tvLatestUpdated.showViewState(data)
    }

    fun setSwipeRefreshLoading(isLoading: Boolean?) {
        // A null loading flag is treated as not loading, so the refresh spinner stops.
        this.srlContainer.isRefreshing = isLoading ?: false
    }

    fun renderData(newAdvisees: List<AdviseeListAdapter.AdviseeItem>) {
        this.advisees.clear()
        this.advisees.addAll(newAdvisees)
        // notifyDataSetChanged redraws every row, since there is no diff against the old contents.
        this.rvAdvisee.adapter?.notifyDataSetChanged()
    }

    /**
     * Returns the search field's current text exactly as typed; it is not trimmed or lower-cased.
     */
    fun getKeyword() = etSearch.text.toString()

    fun initSegment(tabTitles: Array<String>, onTabClicked: (Int) -> Unit) {
        this.vSegment.init(tabTitles, onTabClicked)
    }
}
