/*
 * Builds the exam calendar as one section per month. Exams that pass hasExamDate are grouped by a
 * month-year key and sorted ascending. Each group feeds a new ExamScheduleView added to
 * llCalendar. Earlier sections are removed first, so repeated init calls do not stack.
 */
package whiz.u.library.widget.exam

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.extension.hasExamDate
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toExamMonthYear
import whiz.u.library.extension.toExamMonthYearDate

class ExamScheduleGroupView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.view_exam_schedule_group)
    }

    fun init(examinationDetails: List<ExaminationDetail>) {
        examinationDetails
                .asSequence()
                .filter { it.hasExamDate() }
                .groupBy { it.date!!.toExamMonthYearDate() }
                .toSortedMap()
                .let { monthGroup ->

                    findViewById<LinearLayout>(R.id.llCalendar).apply layout@{
                        removeAllViews()

                        monthGroup.forEach { (date, examinationDetails) ->
                            ExamScheduleView(context).apply {
                                // Each section gets the month-year label and only that month's
                                // exams.
                                init(date.toExamMonthYear(), examinationDetails)

                                this@layout.addView(this)
                            }
                        }
                    }
                }
    }
}
