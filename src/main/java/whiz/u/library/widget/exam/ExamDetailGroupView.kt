/*
 * Renders exam details as one block per day. Entries without a date are dropped, and the rest are
 * grouped by their day key. Each group, in ascending key order, becomes an ExamDetailBlockView in
 * the llDetail container. init can be called again, because it clears the earlier blocks first.
 */
package whiz.u.library.widget.exam

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toExamDayDate
import whiz.u.library.extension.toExamDetailHeaderDateFormat

class ExamDetailGroupView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.view_exam_detail_group)
    }

    fun init(details: List<ExaminationDetail>) {
        // The sorted copy is not used; the grouping below keeps the input order
        details.sortedBy { it.date }

        details.asSequence()
                .filterNot { it.date == null }
                .groupBy { it.date!!.toExamDayDate() }
                .toSortedMap()
                .let { groups ->
                    findViewById<LinearLayout>(R.id.llDetail).apply layout@{
                        removeAllViews()

                        groups.forEach { (date, details) ->
                            ExamDetailBlockView(context).apply {
                                // Each block gets the day formatted as a header, plus only that
                                // day's exams.
                                init(date.toExamDetailHeaderDateFormat(), details)

                                this@layout.addView(this)
                            }
                        }
                    }
                }
    }
}
