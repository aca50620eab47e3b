/*
 * A row for one attendance class in the instructor list. init writes the class name, the
 * checked-at value as a date followed by a time in parentheses, and the present, absent and late
 * counts. It also sets the arrow icon and forwards taps, with that class, to onItemClicked.
 */
package whiz.u.library.widget.attendance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AttendanceClass
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toAttendanceClassDate
import whiz.u.library.extension.toAttendanceClassTime
import whiz.u.library.widget.general.USparkTextView

class AttendanceInstructorClassItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.view_instructor_attendance_class_item)
    }

    fun init(attendanceClass: AttendanceClass, onItemClicked: (AttendanceClass) -> Unit) {
        with(findViewById<USparkTextView>(R.id.tvTitle)) {
            text = attendanceClass.name
        }
        with(findViewById<USparkTextView>(R.id.tvDate)) {
            // Both parts are formatted from the same checkedAt value, so the row reads as "date
            // (time)".
            text =
                "${attendanceClass.checkedAt.toAttendanceClassDate()} (${attendanceClass.checkedAt.toAttendanceClassTime()})"
        }
        with(findViewById<USparkTextView>(R.id.tvPresent)) {
            text = attendanceClass.presentCount.toString()
        }
        with(findViewById<USparkTextView>(R.id.tvAbsent)) {
            text = attendanceClass.absentCount.toString()
        }
        with(findViewById<USparkTextView>(R.id.tvLate)) {
            text = attendanceClass.lateCount.toString()
        }
        with(findViewById<ImageView>(R.id.ivArrow)) {
            show(R.drawable.ic_arrow_right)
        }
        // AttendanceClassListInstructorAdapter calls init on every bind, so this listener is
        // replaced each time and carries the currently bound class.
        setOnClickListener {
            onItemClicked(attendanceClass)
        }
    }
}
