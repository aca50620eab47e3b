/*
 * Binds one semester course grade into a row whose layout every constructor inflates. init fills
 * the course code, credit, title and grade, then colours the grade and sets the arrow and click
 * behaviour. A single condition drives the grade text, its colour, the arrow and the click
 * listener: the grade is not surveyed and the project type is not DPU_PLUS. Every call to init
 * resets all of these, so the same view can be bound again to another grade.
 */
package whiz.u.library.widget.grade_list.semester

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AcademicRecordSemesterGrade
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class GradeSemesterGradeItemView : ConstraintLayout {

    /**
     * Used only when the grade text itself is shown, meaning the grade is non-blank and the survey
     * condition does not apply.
     */
    private val gradeLetterColor = AppColor.Accents.Blue().v500

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_grade_semester_grade_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_grade_semester_grade_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_grade_semester_grade_item)
    }

    fun init(
        semesterGrade: AcademicRecordSemesterGrade,
        onSurveyClicked: (AcademicRecordSemesterGrade) -> Unit
    ) {
        with(findViewById<USparkTextView>(R.id.tvCourseCode)) {
            text = semesterGrade.code
        }

        with(findViewById<USparkTextView>(R.id.tvCredit)) {
            text = context.resources.getString(R.string.graderecordscreen_cr, semesterGrade.credit)
        }

        with(findViewById<USparkTextView>(R.id.tvCourseTitle)) {
            text = semesterGrade.localizedName
        }

        with(findViewById<USparkTextView>(R.id.tvGrade)) {
            // Branch order sets precedence. An unsurveyed grade "A" in a non-DPU_PLUS project
            // shows the survey prompt, not "A". A surveyed blank grade shows the unavailable
            // string.
            text =
                if (!semesterGrade.isSurveyed && USparkLibrary.projectType != ProjectType.DPU_PLUS) {
                    resources.getString(R.string.grade_list_semester_grade_survey)
                } else if (semesterGrade.grade.isBlank()) {
                    resources.getString(R.string.grade_list_semester_grade_unavailable)
                } else {
                    semesterGrade.grade
                }
        }

        // The condition is the negation of both earlier text branches. The accent colour therefore
        // marks a real grade letter, and the prompt and unavailable text fall back to fontThird.
        val color = if (!semesterGrade.grade.isBlank() && (semesterGrade.isSurveyed || USparkLibrary.projectType == ProjectType.DPU_PLUS)) {
            gradeLetterColor
        } else {
            ContextCompat.getColor(context, R.color.fontThird)
        }
        findViewById<USparkTextView>(R.id.tvGrade).setTextColor(color)

        // Same test as the grade text. Only rows showing the survey prompt get the arrow and
        // forward clicks to onSurveyClicked.
        if (!semesterGrade.isSurveyed && USparkLibrary.projectType != ProjectType.DPU_PLUS) {
            with(findViewById<ImageView>(R.id.ivArrow)) {
                visibility = View.VISIBLE
            }
            setOnClickListener {
                onSurveyClicked(semesterGrade)
            }
        } else {
            with(findViewById<ImageView>(R.id.ivArrow)) {
                visibility = View.GONE
            }
            // Replaces any survey listener left from an earlier init, so a rebound surveyed row no
            // longer calls onSurveyClicked.
            setOnClickListener {}
        }
    }
}
