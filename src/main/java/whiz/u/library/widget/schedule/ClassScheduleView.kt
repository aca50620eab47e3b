/*
 * Stacks a day strip (vStrip) above a schedule (vSchedule), both from view_class_schedule. init
 * wires the strip so that picking a day re-initialises the schedule for that position and then
 * reports the position to the caller. Because the strip checks its initial button during its own
 * init, onDayFiltered already fires once with initialPosition before init returns.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_class_schedule.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentSemester
import java.util.Date

class ClassScheduleView : LinearLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_class_schedule, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_class_schedule, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_class_schedule, this)
    }

    fun init(schedule: EnrollmentSemester, initialPosition: Int = 0, dates: List<Date> = listOf(), onDayFiltered: (position: Int) -> Unit) {
        with(vStrip) {
            init(initialPosition) {
                // The this@ClassScheduleView qualifier is needed because inside with(vStrip) an
                // unqualified vSchedule would be looked up among the strip's own children.
                this@ClassScheduleView.vSchedule.init(schedule, it, dates)
                onDayFiltered.invoke(it)
            }
        }

        with(vSchedule) {
            init(schedule, initialPosition, dates)
        }
    }

    /**
     * Only the strip is hidden; the schedule keeps showing the day it was last initialised with.
     */
    fun hideSegment() {
        with(vStrip) {
            visibility = GONE
        }
    }
}
