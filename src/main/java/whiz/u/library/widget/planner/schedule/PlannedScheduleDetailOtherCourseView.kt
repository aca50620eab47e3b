/*
 * Binds an enrolled course into a compact card that shows the code, section, name, an optional
 * remark and a colored vertical bar, with no class-time rows. Each constructor inflates the same
 * layout, and init fills it.
 */
package whiz.u.library.widget.planner.schedule

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class PlannedScheduleDetailOtherCourseView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_planned_schedule_detail_other_course)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_planned_schedule_detail_other_course)

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_planned_schedule_detail_other_course)

    }

    fun init(course: EnrollmentCourse) {
        findViewById<USparkTextView>(R.id.tvCourseCode).text = course.code
        // Uses the class-schedule section string instead of the planned-schedule one.
        findViewById<USparkTextView>(R.id.tvSection).text = resources.getString(R.string.class_schedule_detail_section, course.sectionNumber)
        findViewById<USparkTextView>(R.id.tvCourseName).text = course.name
        // Hides the remark when it is blank, so a rebound card does not keep old text.
        if (course.remark.isBlank()) {
            findViewById<USparkTextView>(R.id.tvRemark).visibility = View.GONE
        } else {
            findViewById<USparkTextView>(R.id.tvRemark).visibility = View.VISIBLE
            findViewById<USparkTextView>(R.id.tvRemark).text = course.remark
        }
        // Applied without a blank check, so colorCode must be a color string Color.parseColor
        // accepts, such as #RRGGBB.
        findViewById<CardView>(R.id.cvVerticalBar).setCardBackgroundColor(Color.parseColor(course.colorCode))
    }
}
