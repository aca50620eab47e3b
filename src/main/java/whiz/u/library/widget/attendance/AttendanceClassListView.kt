/*
 * Shows an attendance summary above a list of its classes. init passes the summary to
 * AttendanceInfoSummaryView, toggles the no-records label and installs an adapter chosen by
 * USparkLibrary.isStudent. Students get AttendanceClassListAdapter; everyone else gets the
 * instructor adapter with its leading add row. initAttendanceClassChecking separately reveals and
 * wires the checking block.
 */
package whiz.u.library.widget.attendance

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.Attendance
import whiz.u.library.data.entity.AttendanceClass
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class AttendanceClassListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.view_attendance_class_list)
    }

    fun init(
        attendance: Attendance,
        color: Int,
        onSummaryClicked: (Attendance) -> Unit,
        onClassClicked: (AttendanceClass) -> Unit,
        onInstructorCheckAttendanceClicked: () -> Unit
    ) {
        findViewById<AttendanceInfoSummaryView>(R.id.vSummary).init(attendance, onSummaryClicked)

        // INVISIBLE, unlike GONE, keeps the label's space in the layout while classes exist.
        if (attendance.classes.any()) {
            findViewById<USparkTextView>(R.id.tvNoRecords).visibility = INVISIBLE
        } else {
            findViewById<USparkTextView>(R.id.tvNoRecords).visibility = VISIBLE
        }

        val manager = LinearLayoutManager(context)
        with(findViewById<RecyclerView>(R.id.rvAttendance)) {
            layoutManager = manager
            // Each call builds a new layout manager and a new adapter, so calling init again with
            // new data replaces the list outright. The color argument is used only on the
            // instructor path.
            adapter = if (USparkLibrary.isStudent) {
                AttendanceClassListAdapter(context, attendance.classes, onClassClicked)
            } else {
                AttendanceClassListInstructorAdapter(
                    context, color, attendance.classes,
                    onClassClicked, onInstructorCheckAttendanceClicked
                )
            }
        }
    }

    /**
     * This method touches only the checking block, a view that init never touches, so the two
     * methods can be called in either order.
     */
    fun initAttendanceClassChecking(
        color: Int,
        onShowVirtualIdClicked: () -> Unit,
        onScanToCheckAttendanceClicked: () -> Unit
    ) {
        findViewById<AttendanceClassCheckingBlock>(R.id.vAttendanceClassChecking).visibility =
            VISIBLE
        findViewById<AttendanceClassCheckingBlock>(R.id.vAttendanceClassChecking).init(
            color, onShowVirtualIdClicked, onScanToCheckAttendanceClicked
        )
    }
}
