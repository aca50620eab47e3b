/*
 * Shows one exam date as a header above a stacked list of exam rows. init empties the container
 * and adds an ExamDetailView for each exam, ordered by start. Each row gets a rounded-list
 * background chosen by its position, so the group reads as one block; calling init again replaces
 * the rows instead of adding to them.
 */
package whiz.u.library.widget.exam

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class ExamDetailBlockView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_exam_detail_block)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_exam_detail_block)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_exam_detail_block)
    }

    fun init(examDateText: String, exams: List<ExaminationDetail>) {
        findViewById<USparkTextView>(R.id.tvDate).apply {
            text = examDateText
        }
        findViewById<LinearLayout>(R.id.llCourse).apply {
            removeAllViews()
            // Sorting returns a new list of the same size, so exams.size below still matches the
            // number of rows.
            exams.sortedBy { it.start }.forEachIndexed { index, it ->
                addView(ExamDetailView(context).apply {
                    init(it)
                    // For three exams the rows get first, middle and last backgrounds; a single
                    // exam gets the single background, which is checked before first so one row
                    // never takes the first style.
                    background = when {
                        exams.size == 1 -> ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_list_item_single
                        )
                        index == 0 -> ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_list_item_first
                        )
                        index == exams.size - 1 -> ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_list_item_last
                        )
                        else -> ContextCompat.getDrawable(context, R.drawable.bg_list_item_middle)
                    }
                })
            }
        }
    }
}
