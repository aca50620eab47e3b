/*
 * Section for organization activity that inflates a layout containing a title, a subtitle, a
 * swipe-to-refresh container and a child view named vOrganization. The host feeds each part
 * through its own setter: init passes organizations to vOrganization, either setLastUpdatedText
 * overload fills the subtitle, and setOnSwipeRefresh with setSwipeRefreshLayoutLoading drives the
 * refresh spinner.
 */
package whiz.u.library.widget.event.organization

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_event_organiztion_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Organization
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.showViewStateX

class EventOrganizationActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_organiztion_activity)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_organiztion_activity)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_event_organiztion_activity)
    }

    fun init(organizations: List<Organization>, onOrganizationClicked: (Organization) -> Unit) {
        // Clicks from the child view are forwarded unchanged to the caller's callback.
        vOrganization.init(organizations) { onOrganizationClicked(it) }
    }

    /**
     * The two overloads accept either wrapper type and pass it to the matching extension on the
     * subtitle text view.
     */
    fun setLastUpdatedText(data: DataWrapperX<out Any>) {
        tvSubTitle.showViewStateX(data)
    }

    fun setLastUpdatedText(data: DataWrapper<out Any>) {
        tvSubTitle.showViewState(data)
    }

    fun setOnSwipeRefresh(onRefreshSwiped: () -> Unit) {
        // Only one refresh listener is kept, so a second call replaces the first.
        srlOrganization.setOnRefreshListener { onRefreshSwiped() }
    }

    fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
        // A null flag counts as not loading, so the spinner shows only when the value is exactly
        // true.
        srlOrganization.isRefreshing = isLoading == true
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }
}
