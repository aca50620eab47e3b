/*
 * Draws one row of an attendance list. init fills in the title, a coloured status badge, and the
 * check date and time from an AttendanceClass, then makes the whole row clickable. The three
 * constructors inflate the same layout. init can be called again on the same view to show another
 * class, which is how AttendanceClassListAdapter reuses rows.
 */
package whiz.u.library.widget.attendance

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AttendanceClass
import whiz.u.library.data.enumeration.AttendanceStatus
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAttendanceClassDate
import whiz.u.library.extension.toAttendanceClassTime
import whiz.u.library.widget.general.USparkTextView

class AttendanceClassItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_attendance_class_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_attendance_class_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_attendance_class_item)
    }

    fun init(attendanceClass: AttendanceClass, onClassClicked: (attendanceClass: AttendanceClass) -> Unit) {
        findViewById<USparkTextView>(R.id.tvTitle).text = attendanceClass.name
        // This raw status text is always replaced by one of the three branches below.
        findViewById<USparkTextView>(R.id.tvStatus).text = attendanceClass.status

        // Status is matched against AttendanceStatus string values. PRESENT and LATE each get
        // their own colour and label. Any other value falls through to the absent colour and
        // label.
        when (attendanceClass.status) {
            AttendanceStatus.PRESENT.status -> {
                findViewById<CardView>(R.id.cvStatus).setCardBackgroundColor(ContextCompat.getColor(context, R.color.classAttendancePresentColor))
                findViewById<USparkTextView>(R.id.tvStatus).text = resources.getString(R.string.class_attendance_present)
            }
            AttendanceStatus.LATE.status -> {
                findViewById<CardView>(R.id.cvStatus).setCardBackgroundColor(ContextCompat.getColor(context, R.color.classAttendanceLateColor))
                findViewById<USparkTextView>(R.id.tvStatus).text = resources.getString(R.string.class_attendance_late)
            }
            else -> {
                findViewById<CardView>(R.id.cvStatus).setCardBackgroundColor(ContextCompat.getColor(context, R.color.classAttendanceAbsentColor))
                findViewById<USparkTextView>(R.id.tvStatus).text = resources.getString(R.string.class_attendance_absent)
            }
        }
        // The date and the time both come from the same checkedAt value. Two extension functions
        // format it, and the results are placed into one string resource.
        findViewById<USparkTextView>(R.id.tvCheckDate).text = resources.getString(
            R.string.class_attendance_class_check_date,
            attendanceClass.checkedAt.toAttendanceClassDate(),
            attendanceClass.checkedAt.toAttendanceClassTime()
        )

        // setOnClickListener replaces any listener from an earlier init, so a reused row reports
        // the class it currently shows.
        setOnClickListener { onClassClicked(attendanceClass) }
    }
}
