/*
 * Shows one month of exams. The month-year label and the exams go to a CalendarBlockView, and the
 * same exams go to an ExamDetailGroupView that lists them by day.
 */
package whiz.u.library.widget.exam

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.extension.inflate
import whiz.u.library.widget.calendar.CalendarBlockView

class ExamScheduleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.view_exam_schedule)
    }

    fun init(monthYear: String, exams: List<ExaminationDetail>) {
        // Both child views come from the layout inflated in the constructor, so init needs that
        // inflation to have run.
        renderCalendar(monthYear, exams)
        renderDetail(exams)
    }

    private fun renderCalendar(monthYear: String, exams: List<ExaminationDetail>) {
        findViewById<CalendarBlockView>(R.id.cbvCalendar).renderExamCalendar(monthYear, exams)
    }

    private fun renderDetail(details: List<ExaminationDetail>) {
        findViewById<ExamDetailGroupView>(R.id.edgView).init(details)
    }
}
