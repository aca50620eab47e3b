/*
 * A row view that shows one class meeting: its abbreviated day, start–end time, room and
 * instructor. Every constructor inflates the same layout, so `init` may only run after
 * construction, because it writes to views from that layout. The room line is hidden when the room
 * is blank. The instructor line is hidden first and then shown only when a name exists.
 */
package whiz.u.library.widget.course_search.section.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_class_schedule_section_time_detail.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentClassDetail
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAbbreviatedDayName
import whiz.u.library.extension.toClassTime
import whiz.u.library.extension.instructorDisplayName

class ClassScheduleSectionTimeDetailView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_schedule_section_time_detail)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        inflate(R.layout.view_class_schedule_section_time_detail)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(R.layout.view_class_schedule_section_time_detail)
    }

    fun init(classDetail: EnrollmentClassDetail) {
        tvDay.text = classDetail.day.toAbbreviatedDayName(context)
        tvTime.text = "${classDetail.startTime.toClassTime()} - ${classDetail.endTime.toClassTime()}"
        // A blank room hides the room view; a non-blank room only sets the text and leaves
        // visibility as the layout declares it.
        if(classDetail.room.isBlank()) {
            tvRoom.visibility = View.GONE
        } else {
            tvRoom.text = classDetail.room
        }
        // Resetting to GONE before the check means the instructor view ends up in a known state
        // whichever branch runs.
        tvInstructor.visibility = View.GONE
        if (classDetail.instructorName.isNotBlank()) {
            tvInstructor.visibility = View.VISIBLE
            // The shown text is built from the meeting's `position` together with the instructor
            // name.
            tvInstructor.text = classDetail.position.instructorDisplayName(classDetail.instructorName)
        }
    }

}
