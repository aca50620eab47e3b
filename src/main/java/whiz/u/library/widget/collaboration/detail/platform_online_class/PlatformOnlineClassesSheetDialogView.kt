/*
 * Builds a sheet that lists online classes with pull-to-refresh and a close action, and passes
 * refresh, edit and close events to the caller's lambdas. init sets up the list, divider and
 * listeners, and it must run first because it creates the adapter. renderOnlineClasses then fills
 * the backing list. The adapter holds a reference to platformOnlineClasses, so new data reaches it
 * by refilling that one list and calling notifyDataSetChanged.
 */
package whiz.u.library.widget.collaboration.detail.platform_online_class

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.view_all_online_class_sheet_dialog.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.extension.inflate

class PlatformOnlineClassesSheetDialogView : ConstraintLayout {
    /**
     * This is the same list instance that init hands to the adapter, so replacing it instead of
     * changing it in place would leave the adapter showing old data.
     */
    private val platformOnlineClasses = mutableListOf<PlatformOnlineClass>()

    constructor(context: Context) : super(context) { inflate(R.layout.view_all_online_class_sheet_dialog) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { inflate(R.layout.view_all_online_class_sheet_dialog) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_all_online_class_sheet_dialog) }

    fun init(
        color: Int,
        onRefresh: () -> Unit,
        onEditOnlineClassClicked: (PlatformOnlineClass) -> Unit,
        onCancelClicked: () -> Unit,
    ) {
        tvOnlineClassTitle.setTextColor(color)

        rvPlatform.layoutManager = LinearLayoutManager(rvPlatform.context, LinearLayoutManager.VERTICAL, false)
        rvPlatform.adapter = PlatformOnlineClassesAdapter(rvPlatform.context, color, platformOnlineClasses, onEditOnlineClassClicked)

        rvPlatform.addItemDecoration(DividerItemDecoration(rvPlatform.context, LinearLayoutManager.VERTICAL).apply {
            // The !! throws if the divider drawable cannot be loaded.
            setDrawable(ContextCompat.getDrawable(rvPlatform.context, R.drawable.divider_large_item_vertical)!!)
        })

        srlOnlineClasses.setOnRefreshListener { onRefresh() }
        tvClose.setOnClickListener { onCancelClicked() }
    }

    /**
     * A null state counts as not loading, so the refresh spinner stops.
     */
    fun setSwipeRefreshLoading(isLoading: Boolean?) { srlOnlineClasses.isRefreshing = isLoading == true }

    fun renderOnlineClasses(onlineClasses: List<PlatformOnlineClass>) {
        platformOnlineClasses.clear()
        platformOnlineClasses.addAll(onlineClasses)
        // Before init runs, the adapter is null, so the list is filled but no rows appear until
        // init sets the adapter.
        rvPlatform.adapter?.notifyDataSetChanged()
    }
}
