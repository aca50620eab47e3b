/*
 * Fills a class-section row with its day, time range, room and instructor from one
 * EnrollmentClassDetail. Every constructor inflates the same layout, so init works the same
 * whether the view was built in code or from XML.
 */
package whiz.u.library.widget.class_search.section_detail

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_class_schedule_section_time_detail.view.*
import whiz.u.library.R
import whiz.u.library.USparkUI
import whiz.u.library.data.entity.EnrollmentClassDetail
import whiz.u.library.extension.gone
import whiz.u.library.extension.instructorDisplayName
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAbbreviatedDayName
import whiz.u.library.extension.toClassTime
import whiz.u.library.extension.visible

class ClassScheduleSectionTimeDetailView : ConstraintLayout{
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_schedule_section_time_detail)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_class_schedule_section_time_detail)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_class_schedule_section_time_detail)
    }

    /**
     * Must run after construction, because it writes into the inflated child views. Each call sets
     * the visibility of the room and instructor rows again, so a reused view that once showed them
     * hides them when the new detail has none.
     */
    fun init(classDetail: EnrollmentClassDetail) {
        tvDay.text = classDetail.day.toAbbreviatedDayName(context)
        tvTime.text = "${classDetail.startTime.toClassTime()} - ${classDetail.endTime.toClassTime()}"
        // The room counts as missing when it is null, blank, or equal to either of the two default
        // placeholder values. In all of these cases the row is hidden rather than left empty.
        when {
            classDetail.room == USparkUI.defaultEmptyValueEn
                    || classDetail.room == USparkUI.defaultEmptyValueTh
                    || classDetail.room.isNullOrBlank() -> tvRoom.gone()
            else -> {
                tvRoom.visible()
                tvRoom.text = classDetail.room
            }
        }
        if (classDetail.instructorName.isNullOrBlank()) tvInstructor.gone()
        else {
            tvInstructor.visible()
            tvInstructor.text = classDetail.position.instructorDisplayName(classDetail.instructorName)
        }
    }
}
