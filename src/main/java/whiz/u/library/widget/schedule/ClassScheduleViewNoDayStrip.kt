/*
 * Inflates the same layout as ClassScheduleView but never initialises its day strip, so the strip
 * has no day buttons. init only forwards the semester and position to the schedule, and it offers
 * no day callback.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_class_schedule.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentSemester

class ClassScheduleViewNoDayStrip : LinearLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_class_schedule, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_class_schedule, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_class_schedule, this)
    }

    fun init(schedule: EnrollmentSemester, initialPosition: Int = 0) {
        with(vSchedule) {
            // Called without a dates argument, unlike ClassScheduleView.
            init(schedule, initialPosition)
        }
    }
}
