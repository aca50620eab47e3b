/*
 * Renders an attendance summary: a proportion bar of the present, late and absent shares, those
 * three percentages as whole numbers, and a class-count label. Tapping anywhere on the view passes
 * the attendance to onSummaryInfoClicked. The arrow drawable is set on every call, then hidden for
 * students and shown for everyone else.
 */
package whiz.u.library.widget.attendance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.Attendance
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.HorizontalProportionView
import whiz.u.library.widget.general.USparkTextView

class AttendanceInfoSummaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.view_attendance_info_summary)
    }

    fun init(attendance: Attendance, onSummaryInfoClicked: (Attendance) -> Unit) {
        findViewById<ImageView>(R.id.ivArrow).show(R.drawable.ic_right_arrow)

        if (USparkLibrary.isStudent) {
            findViewById<ImageView>(R.id.ivArrow).visibility = GONE
        } else {
            findViewById<ImageView>(R.id.ivArrow).visibility = VISIBLE
        }

        // Only positive shares reach the bar, in present, late, absent order. For example, 80/0/20
        // yields two segments, and all zeros yield an empty list.
        val proportions = mutableListOf<Pair<Double, Int?>>().apply {
            if (attendance.presentPercent > 0) add(
                Pair(
                    attendance.presentPercent,
                    ContextCompat.getColor(context, R.color.classAttendancePresentColor)
                )
            )
            if (attendance.latePercent > 0) add(
                Pair(
                    attendance.latePercent,
                    ContextCompat.getColor(context, R.color.classAttendanceLateColor)
                )
            )
            if (attendance.absentPercent > 0) add(
                Pair(
                    attendance.absentPercent,
                    ContextCompat.getColor(context, R.color.classAttendanceAbsentColor)
                )
            )
        }
        val classCount = attendance.classes.size
        findViewById<USparkTextView>(R.id.tvAllClassCount).text = when (classCount) {
            // A count of zero uses the singular string resource, with the count as its argument.
            // Any other count goes through the plurals resource, where the count both selects the
            // quantity form and fills the placeholder.
            0 -> resources.getString(
                R.string.class_attendance_valid_class_count_singular,
                classCount
            )
            else -> resources.getQuantityString(
                R.plurals.class_attendance_valid_class_count_plural,
                classCount,
                classCount
            )
        }
        findViewById<HorizontalProportionView>(R.id.vClassProportion).init(proportions)
        // toInt truncates, so 66.7 shows as 66%, and the three labels need not add up to 100.
        findViewById<USparkTextView>(R.id.tvPresentPercent).text =
            "${attendance.presentPercent.toInt()}%"
        findViewById<USparkTextView>(R.id.tvLatePercent).text =
            "${attendance.latePercent.toInt()}%"
        findViewById<USparkTextView>(R.id.tvAbsentPercent).text =
            "${attendance.absentPercent.toInt()}%"
        // The listener captures this attendance object; a later call to init replaces it.
        setOnClickListener {
            onSummaryInfoClicked(attendance)
        }
    }
}
