/*
 * Fills one row of the all-classes list with a course's code, name, section number and, when
 * known, its date range. The adapter calls init each time a row is bound, so every field is set
 * again on each call.
 */
package whiz.u.library.widget.schedule.block_course

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_class_schedule_all_classes_item.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAppointmentDateFormat

class ClassScheduleAllClassesItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_schedule_all_classes_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_class_schedule_all_classes_item)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        inflate(R.layout.view_class_schedule_all_classes_item)
    }

    fun init(course: EnrollmentCourse) {
        tvCourseCode.text = course.code
        tvCourseName.text = course.name
        tvSection.text = resources.getString(
            R.string.class_list_section_number,
            course.sectionNumber
        )

        // The interval line appears only when both the start and end dates exist. If either is
        // missing the line is set GONE, which also hides a range left over from an earlier course
        // when the row view is reused.
        val classStartedAt = course.startedAt
        val classEndedAt = course.endedAt
        if (classStartedAt != null && classEndedAt != null) {
            tvClassInterval.visibility = View.VISIBLE
            tvClassInterval.text = resources.getString(
                R.string.academic_calendar_detail_day_range,
                classStartedAt.toAppointmentDateFormat(),
                classEndedAt.toAppointmentDateFormat()
            )
        } else {
            tvClassInterval.visibility = View.GONE
        }
    }
}
