/*
 * Renders the examination section: a title naming midterm or final exams, an optional remark, a
 * clickable header and one calendar block per month that has dated exams. init sets the texts and
 * listener and calls renderExaminationCalendar only when there is at least one detail; that method
 * rebuilds the month blocks from scratch each time.
 */
package whiz.u.library.widget.today_examination

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout

import java.util.Locale

import whiz.u.library.R
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toExamMonthYear
import whiz.u.library.widget.calendar.CalendarBlockView
import whiz.u.library.widget.general.USparkTextView

class TodayExaminationWidgetView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_widget_examination)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_widget_examination)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(R.layout.view_widget_examination)
    }

    fun init (
        examinationDetails: List<ExaminationDetail>,
        isMidterm: Boolean,
        examinationRemark: String,
        onExaminationClickedListener: () -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).apply {
            // With an empty list the title is the final-examination heading whatever isMidterm is,
            // and the calendar container is left as it was.
            if (examinationDetails.any()) {
                text = if (isMidterm) {
                    resources.getString(R.string.todayscreen_midtermexamination).uppercase(Locale.getDefault())
                } else {
                    resources.getString(R.string.todayscreen_finalexamination).uppercase(Locale.getDefault())
                }

                renderExaminationCalendar(examinationDetails)
            } else {
                text = resources.getString(R.string.todayscreen_finalexamination).uppercase(Locale.getDefault())
            }
        }

        findViewById<USparkTextView>(R.id.tvExamRemark).apply {
            this.text = examinationRemark
            this.setLinkTextColor(Color.BLUE)

            // A blank remark, including one of only spaces, is hidden with GONE so it takes no
            // room in the layout.
            this.visibility = if (examinationRemark.isBlank()) GONE else VISIBLE
        }

        findViewById<RelativeLayout>(R.id.rlExaminationHeader).apply {
            // The whole header is the tap target; each init call replaces the listener rather than
            // adding another.
            setOnClickListener {
                onExaminationClickedListener.invoke()
            }
        }
    }

    fun renderExaminationCalendar (examinationDetails: List<ExaminationDetail>) {
        // Group dated examinations by their month/year, keeping first-seen order
        val examMonths = examinationDetails
            .asSequence()
            .filterNot { it.date == null }
            .groupBy {
                // The non-null assertion cannot fail because details without a date were filtered
                // out just above.
                it.date!!.toExamMonthYear()
            }

        findViewById<LinearLayout>(R.id.llExamination).apply {
            // Old month blocks are removed first; for exams dated in two different months, two
            // CalendarBlockViews are added, each given its month key and that month's exams.
            removeAllViews()

            examMonths.forEach { entry ->
                addView(CalendarBlockView(context).apply {
                    renderExamCalendar(entry.key, entry.value)
                })
            }
        }
    }
}
