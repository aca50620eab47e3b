/*
 * Shows a horizontally scrolling, snapping row of online class platforms with a dot page
 * indicator, styled by the user's role. init must run first: it applies the role styling, gives
 * the adapter this view's own platform list, and hooks up snapping, indicator colors and the
 * option icon. renderOnlineClasses then refills that list in place, refreshes the adapter, and
 * picks which parts to show from the item count.
 */
package whiz.u.library.widget.today_online_class_view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.view_widget_option_online_class.view.*

import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toDP
import whiz.u.library.widget.collaboration.online_class.ClassOnlineAdapter

class OnlineClassOptionView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_widget_option_online_class)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_widget_option_online_class)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_widget_option_online_class)
    }

    /**
     * One instance lives as long as the view: init passes this instance to the adapter, and
     * renderOnlineClasses clears and refills it instead of replacing it.
     */
    private val platformList = mutableListOf<PlatformOnlineClass>()

    fun init(
            color: Int,
            onShowAllOnlineClassPlatformsClicked: () -> Unit,
            onOnlineClassPlatformClicked: (url: String) -> Unit
    ) {
        setVisibilityDependOnRole()
        rvPlatformOnline.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ClassOnlineAdapter(context, platformList, onOnlineClassPlatformClicked)
        }
        // LinearSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so the listener is cleared first, which also lets init run more than
        // once.
        val circleCenterSnapHelper = LinearSnapHelper()
        (rvPlatformOnline as RecyclerView).onFlingListener = null
        circleCenterSnapHelper.attachToRecyclerView(rvPlatformOnline)
        pageIndicator.attachToRecyclerView(rvPlatformOnline)
        pageIndicator.apply {
            dotColor = ContextCompat.getColor(context, R.color.indicatorDeActive)
            selectedDotColor = color
        }

        ivOption.setOnClickListener {
            onShowAllOnlineClassPlatformsClicked()
        }
    }

    fun renderOnlineClasses(platformOnlineClasses: List<PlatformOnlineClass>) {
        platformList.run {
            clear()
            addAll(platformOnlineClasses)
        }
        // Zero items hides the list and the dots, one item shows the list without dots since there
        // is nothing to page, and two or more show both; for example 3 platforms make both
        // visible.
        if (platformList.isEmpty()) {
            rvPlatformOnline.visibility = View.GONE
            pageIndicator.visibility = View.GONE
        } else if (platformList.size == 1) {
            rvPlatformOnline.visibility = View.VISIBLE
            pageIndicator.visibility = View.GONE
        } else {
            rvPlatformOnline.visibility = View.VISIBLE
            pageIndicator.visibility = View.VISIBLE
        }
        // Because of the safe call, nothing is refreshed if init has not set an adapter yet.
        rvPlatformOnline.apply { adapter?.notifyDataSetChanged() }
    }

    private fun setVisibilityDependOnRole() {
        if (USparkLibrary.isStudent) {
            tvEnable.visibility = View.GONE
            ivOption.visibility = View.GONE
            clRoot.background = ContextCompat.getDrawable(context, R.color.transparent)
        } else {
            tvEnable.visibility = View.VISIBLE
            ivOption.visibility = View.VISIBLE
            clRoot.background = ContextCompat.getDrawable(context, R.drawable.bg_option_online_class)
            // marginStart and marginEnd exist only from API 17, so older devices keep the layout's
            // margins; the cast needs clRoot's parent to be a ConstraintLayout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                (clRoot.layoutParams as ConstraintLayout.LayoutParams).run {
                    marginStart = 12.toDP(context)
                    marginEnd = 12.toDP(context)
                }
                clRoot.requestLayout()
            }
        }
    }
}
