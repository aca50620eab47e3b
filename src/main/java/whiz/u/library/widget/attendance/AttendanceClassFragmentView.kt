/*
 * Lays out a class attendance page as a SwipeRefreshLayout around an AttendanceClassListView. The
 * view holds no state of its own. Each method finds its child by id and forwards to it. Class data
 * and the checking-block callbacks go down to the list view, while the refresh listener and the
 * spinner are handled here. init wires up pull-to-refresh, initClassList hands over data, and
 * setSwipeRefreshLayout shows or hides the spinner.
 */
package whiz.u.library.widget.attendance

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.Attendance
import whiz.u.library.data.entity.AttendanceClass
import whiz.u.library.extension.inflate

class AttendanceClassFragmentView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_attendance_class_fragment)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_attendance_class_fragment)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_attendance_class_fragment)
    }

    /**
     * Calling this again replaces the earlier listener, because SwipeRefreshLayout keeps a single
     * refresh listener.
     */
    fun init(onRefresh: () -> Unit) {
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).apply {
            setOnRefreshListener { onRefresh() }
        }
    }

    /**
     * Only attendance and onClassClicked are required. The colour defaults to white and the other
     * callbacks default to no-ops. onInstructorCheckedAttendanceClass is passed on under the list
     * view's name, onInstructorCheckAttendanceClicked.
     */
    fun initClassList(
        attendance: Attendance,
        color: Int = Color.WHITE,
        onSummaryClicked: (attendance: Attendance) -> Unit = {},
        onClassClicked: (attendanceClass: AttendanceClass) -> Unit,
        onInstructorCheckedAttendanceClass: () -> Unit = {}
    ) {
        findViewById<AttendanceClassListView>(R.id.vAttendanceClassList).init(
            attendance = attendance,
            color = color,
            onSummaryClicked = onSummaryClicked,
            onClassClicked = onClassClicked,
            onInstructorCheckAttendanceClicked = onInstructorCheckedAttendanceClass
        )
    }

    /**
     * Call this with false after a load finishes, or the spinner started by a pull stays on
     * screen.
     */
    fun setSwipeRefreshLayout(isLoading: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).isRefreshing = isLoading
    }

    fun initAttendanceClassChecking(
        color: Int,
        onShowVirtualIdClicked: () -> Unit,
        onScanToCheckAttendanceClicked: () -> Unit
    ) {
        findViewById<AttendanceClassListView>(R.id.vAttendanceClassList).initAttendanceClassChecking(
            color = color,
            onShowVirtualIdClicked = onShowVirtualIdClicked,
            onScanToCheckAttendanceClicked = onScanToCheckAttendanceClicked
        )
    }
}
