/*
 * Shows one course inside a plan row. Each constructor calls inflate with the course item layout,
 * and init fills in the course code, name and credit line.
 */
package whiz.u.library.widget.planner.plan_list

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_plan_course_item.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.Course
import whiz.u.library.extension.inflate

class PlanCourseItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_plan_course_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_plan_course_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_plan_course_item)
    }

    fun init(course: Course) {
        tvCourseCode.text = course.code
        // credit and creditSum are passed to the format string in that order, so the resource's
        // placeholders must match them in order and type.
        tvCredit.text = resources.getString(R.string.plan_list_plan_course_item_credit, course.credit, course.creditSum)
        tvCourseName.text = course.name
    }
}
