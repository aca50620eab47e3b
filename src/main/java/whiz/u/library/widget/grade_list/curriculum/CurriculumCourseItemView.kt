/*
 * Builds one course row of a curriculum grade list: each constructor inflates the same layout, and
 * init fills its children from a CurriculumCourse. The status sets the colour of the vertical bar,
 * and a blank grade is shown as a grey dash. isShowDivider and setCourseBackground change the row
 * separately and, like init, look up children inflated by the constructor.
 */
package whiz.u.library.widget.grade_list.curriculum

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.CurriculumCourse
import whiz.u.library.data.enumeration.CurriculumCourseStatusType
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class CurriculumCourseItemView : ConstraintLayout {
    /**
     * Colour values are read once when the view is built. The grey one is also the fallback for
     * every status that is neither passed nor waiting.
     */
    private val curriculumCoursePassedColor = AppColor.Accents.Green().v600
    private val curriculumCourseWaitingColor = AppColor.Accents.Yellow().v500
    private val curriculumCourseNotPassedColor = AppColor.Accents.Gray().v500

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_curriculum_course_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_curriculum_course_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_curriculum_course_item)
    }

    fun init(course: CurriculumCourse) {
        // The raw status is compared with each enum entry's type value, so any status that matches
        // neither falls to the grey branch.
        val statusColor = when (course.status) {
            CurriculumCourseStatusType.PASSED.type -> curriculumCoursePassedColor
            CurriculumCourseStatusType.WAITING.type -> curriculumCourseWaitingColor
            else -> curriculumCourseNotPassedColor
        }

        findViewById<CardView>(R.id.cvVerticalBar).setCardBackgroundColor(statusColor)

        findViewById<USparkTextView>(R.id.tvCourseCode).text = course.code

        findViewById<USparkTextView>(R.id.tvCourseName).text = course.localizedName

        findViewById<USparkTextView>(R.id.tvCredit).text = resources.getString(R.string.credit_abbreviated_placeholder, course.credit)

        val grade = course.grade
        findViewById<USparkTextView>(R.id.tvGrade).apply {
            // isBlank treats an empty grade and a whitespace-only grade alike, so both show the
            // grey dash instead of an empty cell.
            if (grade.isBlank()) {
                text = "–"
                setTextColor(AppColor.Accents.Gray().v500)
            } else {
                text = grade
                setTextColor(AppColor.Accents.Blue().v400)
            }
        }
    }

    fun isShowDivider(isShow: Boolean) {
        // INVISIBLE rather than GONE keeps the divider's space, so the row height does not change
        // when the divider is hidden.
        findViewById<TextView>(R.id.tvDivider).visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Takes a drawable resource id, not a colour int.
     */
    fun setCourseBackground(background: Int) {
        findViewById<ConstraintLayout>(R.id.clBackground).background = ContextCompat.getDrawable(context, background)
    }
}
