/*
 * Wraps the attendance info list in a section with a subtitle and pull-to-refresh, and forwards
 * its calls to the inner AttendanceInfoListView. onRefresh only notifies the caller. The caller is
 * then expected to load data, pass it to renderData and turn the spinner off through
 * setSwipeRefreshLayout. If renderData runs before init, it only stores the members, and they
 * appear once init attaches the adapter.
 */
package whiz.u.library.widget.attendance.info

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class AttendanceInfoActivityView : ConstraintLayout
{
    constructor(context: Context) : super(context)
    {
        inflate(R.layout.view_attendance_info_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        inflate(R.layout.view_attendance_info_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        inflate(R.layout.view_attendance_info_activity)
    }

    fun init(subtitle: String,
             onAttendanceInfoClicked: (AttendanceClassMember) -> Unit,
             onRefresh: () -> Unit)
    {
        findViewById<USparkTextView>(R.id.tvSubTitle).text = subtitle
        findViewById<AttendanceInfoListView>(R.id.vAttendanceInfoList).init(onAttendanceInfoClicked)
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).setOnRefreshListener { onRefresh() }
    }

    fun setSwipeRefreshLayout(isLoading: Boolean)
    {
        // A swipe turns the spinner on by itself, and it stays on until this is called with false.
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).isRefreshing = isLoading
    }

    fun renderData(members: List<AttendanceClassMember>)
    {
        findViewById<AttendanceInfoListView>(R.id.vAttendanceInfoList).renderData(members)
    }
}
