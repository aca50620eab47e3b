/*
 * Builds one course row of the grade estimator: course labels, a weight label and a row of
 * equal-width radio buttons, one per grade letter. The caller calls init, which fills the labels,
 * rebuilds the buttons and preselects the one matching the course's estimated grade. Tapping a
 * button writes the chosen letter and weight into the same GradeEstimation object, hands it to the
 * callback and refreshes the weight label. gradeLetters and gradeWeights are matched by index.
 */
package whiz.u.library.widget.grade_estimation

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import kotlinx.android.synthetic.main.view_grade_estimation_grade_strip.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.GradeEstimation
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkRadioButton

class GradeEstimationGradeStripView : LinearLayout {
    /**
     * Loaded lazily on first use, then reused for every button built in this view.
     */
    private val gradeLetterTypeface by lazy { ResourcesCompat.getFont(context, R.font.bariol_bold) }

    constructor(context: Context): super(context) {
        inflate(R.layout.view_grade_estimation_grade_strip)
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(R.layout.view_grade_estimation_grade_strip)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        inflate(R.layout.view_grade_estimation_grade_strip)
    }

    fun init(
        grade: GradeEstimation,
        defaultSelectedGrade: String,
        gradeLetters: Array<String>,
        gradeWeights: Array<String>,
        gradeCallback: (GradeEstimation) -> Unit
    ) {
        // Can be called again on the same view; renderGradeSelect clears the old buttons first.
        renderGradeSelect(grade,
            defaultSelectedGrade,
            gradeLetters,
            gradeWeights,
            gradeCallback
        )
    }

    private fun renderGradeSelect(
        grade: GradeEstimation,
        defaultSelectedGrade: String,
        gradeLetters: Array<String>,
        gradeWeights: Array<String>,
        gradeCallback: (GradeEstimation) -> Unit
    ) {
        tvCourseCode.text = grade.courseCode
        // courseName must be non-null here, or this throws.
        tvCourseTitle.text = grade.courseName!!.toUpperCase()
        tvCourseCredit.text = context.getString(R.string.gradeestimationscreen_cr, grade.credit)
        // Gives -1 when estimatedGrade is not among the letters. For letters [A, B], weights
        // [4.00, 3.00] and estimatedGrade C, the label shows 4.00. The first weight is used
        // whenever the index has no matching weight, so an empty gradeWeights throws here.
        val selectedGradeIndex = gradeLetters.indexOf(grade.estimatedGrade)
        setCourseGradeWeight(
            if (selectedGradeIndex in 0..gradeWeights.lastIndex) {
                gradeWeights[selectedGradeIndex]
            } else gradeWeights[0],
            if (selectedGradeIndex in 0..gradeLetters.lastIndex) {
                gradeLetters[selectedGradeIndex]
            } else "0.00"
        )

        // Without this, each call to init would add another row of buttons.
        rgGradeEstimation.removeAllViews()
        gradeLetters.forEachIndexed { i, gl ->
            val button = USparkRadioButton(context)
            button.setSquare()
            // The id equals the button's index, so rgGradeEstimation.check(index) below selects
            // the matching letter.
            button.id = i
            button.text = gl
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.resources.getDimension(R.dimen.grade_strip_text_size))
                button.setPadding(
                    2.toDP(button.context),
                    2.toDP(button.context),
                    2.toDP(button.context),
                    2.toDP(button.context))

            // Zero width with weight 1 makes every button take an equal share of the row.
            val buttonParams = RadioGroup.LayoutParams(0, WRAP_CONTENT, 1f)
            buttonParams.leftMargin = 2.toDP(button.context)
            buttonParams.rightMargin = 2.toDP(button.context)

            button.layoutParams = buttonParams

            button.setTextColor(ContextCompat.getColorStateList(button.context, R.color.grade_estimation_selection_text_selector))
            button.setBackgroundResource(R.drawable.bg_grade_estimation_selector)
            // Removes the radio circle, so only the background selector shows the checked state.
            button.setButtonDrawable(null)
            button.gravity = Gravity.CENTER
            button.typeface = gradeLetterTypeface
            button.setOnClickListener {
                val gw = if (i in 0..gradeWeights.lastIndex) {
                    gradeWeights[i]
                } else "0.00"
                // Changes the caller's object in place; the callback receives that same instance.
                grade.estimatedGrade = if (i in 0..gradeLetters.lastIndex) {
                    gradeLetters[i]
                } else defaultSelectedGrade
                grade.gradeWeight = gw.toDouble()
                gradeCallback(grade)
                setCourseGradeWeight(gw , gl)
            }
            rgGradeEstimation.addView(button)
        }
        // When nothing matches, the first button is checked. The grade object is not changed,
        // because check does not run the click listener.
        val estimatedGradeIndex = gradeLetters.indexOfFirst { it == grade.estimatedGrade }
        if (estimatedGradeIndex < 0)
            rgGradeEstimation.check(0)
        else rgGradeEstimation.check(estimatedGradeIndex)
    }

    private fun setCourseGradeWeight(weight: String, gradeLetter: String) {
        // The weight stays hidden while the grade letter is an em dash
        if (gradeLetter != "—")
            tvCourseGradeWeight.visibility = VISIBLE
        else tvCourseGradeWeight.visibility = INVISIBLE
        // The text is set even while hidden, and INVISIBLE keeps its space, so the row layout does
        // not shift.
        tvCourseGradeWeight.text = weight
    }

}
