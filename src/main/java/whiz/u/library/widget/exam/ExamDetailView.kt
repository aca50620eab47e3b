/*
 * Fills one inflated exam row from an ExaminationDetail. It writes the start and end times, course
 * code, course name, bracketed section number and room into text views, and tints the vertical bar
 * card. The layout is inflated in the constructor, so init runs on ready views and can be called
 * again to overwrite every field.
 */
package whiz.u.library.widget.exam

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toClassTime
import whiz.u.library.widget.general.USparkTextView

class ExamDetailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.view_exam_detail)
    }

    fun init(exam: ExaminationDetail) {
        val roomEmpty = context.resources.getString(R.string.exam_room_empty_text)

        // The vertical bar always uses the v500 shade of the primary app color, whatever the exam.
        val barBackgroundColor = AppColor.Primary().v500

        findViewById<USparkTextView>(R.id.tvStartTime).apply {
            text = exam.start.toClassTime()
        }

        findViewById<USparkTextView>(R.id.tvEndTime).apply {
            text = exam.end.toClassTime()
        }

        findViewById<USparkTextView>(R.id.tvCourseCode).apply {
            text = exam.courseCode
        }

        findViewById<USparkTextView>(R.id.tvCourseName).apply {
            text = exam.courseName
        }

        findViewById<USparkTextView>(R.id.tvSectionNumber).apply {
            // The section number is wrapped in parentheses, so section 3 shows as "(3)".
            text = "(${exam.sectionNumber})"
        }

        findViewById<USparkTextView>(R.id.tvRoom).apply {
            // A room that is empty or only whitespace shows the placeholder string instead of the
            // blank value.
            text = if (exam.room.isBlank()) resources.getString(R.string.exam_empty_room_text) else exam.room
        }

        findViewById<CardView>(R.id.cvVerticalBar).apply {
            setCardBackgroundColor(barBackgroundColor)
        }


    }

}
