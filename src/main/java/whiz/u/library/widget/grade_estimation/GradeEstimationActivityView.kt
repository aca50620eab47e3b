/*
 * Shows a current-versus-estimated GPA screen with two arc meters, a difference readout with
 * up/down arrows, and a list of per-course grade pickers. `init` must run after construction,
 * since the constructors only inflate the layout. It copies the incoming grades into
 * `gradeEstimations` and gives each one a numeric weight from the parallel grade and weight
 * arrays. Each pick in `gesContainer` then replaces that course's entry in the list. The caller's
 * `onCalculateEstimatedGrades` turns the list into an estimated GPA, and `refreshGpaMeter` redraws
 * the meter, the text and the arrows from it.
 */
package whiz.u.library.widget.grade_estimation

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_grade_estimation_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.GradeEstimation
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showLatestUpdated
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.thousands
import kotlin.math.abs

class GradeEstimationActivityView : ConstraintLayout {

    /**
     * Working set of estimates handed to `onCalculateEstimatedGrades`, holding at most one entry
     * per course once `calculateEstimatedGpa` has replaced it.
     */
    private val gradeEstimations = mutableListOf<GradeEstimation>()

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_grade_estimation_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_grade_estimation_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_grade_estimation_activity)
    }

    fun init(
        grades: List<GradeEstimation>,
        currentGpa: Double,
        currentCredit: Int,
        ignoredGrades: List<String>,
        activityReference: Activity,
        defaultSelectedGrade: String,
        availableGrades: Array<String>,
        availableGradeWeights: Array<String>,
        onLoadGradeEstimation: () -> Unit,
        onCalculateEstimatedGrades: (Double, Int, List<GradeEstimation>, List<String>) -> Double
    ) {

        // Wires the header, both meters and pull-to-refresh before any grade data is applied; the
        // current GPA text is set once here and is not changed by later picks.
        tvTitle.text = resources.getString(R.string.screen_header_grade_estimation).toUpperCase()
        initGpaMeter(activityReference, currentGpa)

        tvLatestUpdated.showLatestUpdated()

        srlGradeEstimation.setOnRefreshListener {
            onLoadGradeEstimation()
        }

        // `addAll` stores the same objects as `grades`, so the weights set below are also visible
        // on the items that `gesContainer` receives.
        gradeEstimations.clear()
        gradeEstimations.addAll(grades)
        gradeEstimations.forEach { estimatedGrades ->
            val foundIndexGrade = availableGrades.indexOf(estimatedGrades.estimatedGrade)
            val gradeWeights = availableGradeWeights.map { it.toDouble() }
            estimatedGrades.gradeWeight = when {
                foundIndexGrade >= 0 && foundIndexGrade <= gradeWeights.lastIndex -> gradeWeights[foundIndexGrade]
                else -> 0.0
            }
        }

        if (grades.any()) {
            tvRemark.visibility = GONE

            refreshGpaMeter(currentGpa, currentCredit, ignoredGrades, onCalculateEstimatedGrades)
            gesContainer.init(grades, defaultSelectedGrade, availableGrades, availableGradeWeights) {
                calculateEstimatedGpa(it, currentGpa, currentCredit, ignoredGrades, onCalculateEstimatedGrades)
            }
        } else {
            tvRemark.visibility = VISIBLE

            currentGpaMeter.updateProgress(currentGpa)
            estimatedGpaMeter.updateProgress(currentGpa)
            tvEstimatedGpa.text = currentGpa.thousands(2)
            gesContainer.visibility = GONE
        }
    }

    fun setSwipeRefreshLayout(isLoading: Boolean?) {
        // A null loading state counts as not refreshing.
        srlGradeEstimation.isRefreshing = (isLoading == true)
    }

    fun showLatestUpdatedTime(data: DataWrapper<Any?>) {
        tvLatestUpdated.showViewState(data)
    }

    /**
     * Removes every entry with the picked course code, including duplicates, then appends the new
     * pick, so list order can change between recalculations.
     */
    private fun calculateEstimatedGpa(grade: GradeEstimation, currentGpa: Double, currentCredit: Int, ignoredGrades: List<String>, onCalculateEstimatedGrades: (Double, Int, List<GradeEstimation>, List<String>) -> Double) {
        gradeEstimations.removeAll {
            it.courseCode == grade.courseCode
        }
        gradeEstimations.add(grade)

        refreshGpaMeter(currentGpa, currentCredit, ignoredGrades, onCalculateEstimatedGrades)
    }

    private fun initGpaMeter(activityReference: Activity, currentGpa: Double) {
        currentGpaMeter.init(activityReference, currentGpa, R.color.fontThird)
        estimatedGpaMeter.init(activityReference, 0.0, R.color.gradeLetter)

        llGpaMeterBlock.visibility = VISIBLE
        tvCurrentGpa.text = currentGpa.thousands(2)
    }

    private fun refreshGpaMeter(currentGpa: Double, currentCredit: Int, ignoredGrades: List<String>, onCalculateEstimatedGrades: (Double, Int, List<GradeEstimation>, List<String>) -> Double) {
        // The estimate is computed from the current list contents each time, so this must run
        // after `gradeEstimations` is updated.
        val estimatedGpa = onCalculateEstimatedGrades(currentGpa, currentCredit, gradeEstimations, ignoredGrades)

        estimatedGpaMeter?.updateProgress(estimatedGpa)

        when {
            // A NaN estimate is shown as zero rather than passed to the formatter.
            estimatedGpa.isNaN() -> tvEstimatedGpa.text = 0.0f.thousands(2)
            else -> tvEstimatedGpa.text = estimatedGpa.thousands(2)
        }

        if (tvCurrentGpa.text == tvEstimatedGpa.text) {
            tvEstimatedGpa.setTextColor(ContextCompat.getColor(context, R.color.gradeLetter))
        } else {
            tvEstimatedGpa.setTextColor(ContextCompat.getColor(context, R.color.gradeLetter))
        }

        // Both arrows are hidden first so that at most one is visible after the sign check below.
        ivGradeUp.visibility = INVISIBLE
        ivGradeDown.visibility = INVISIBLE

        val gpaDif = getDifferenceGpa(estimatedGpa, currentGpa)
        // A NaN difference fails both comparisons and falls to the neutral colour, and its text is
        // then shown as zero.
        when {
            gpaDif > 0 -> {
                ivGradeUp.visibility = VISIBLE
                tvGpaDifference.setTextColor(ContextCompat.getColor(context, R.color.gradeEstimationArrowUp))
            }
            gpaDif < 0 -> {
                ivGradeDown.visibility = VISIBLE
                tvGpaDifference.setTextColor(ContextCompat.getColor(context, R.color.gradeEstimationArrowDown))
            }
            else -> tvGpaDifference.setTextColor(ContextCompat.getColor(context, R.color.fontThird))
        }

        when {
            gpaDif.isNaN() -> tvGpaDifference.text = 0.0f.thousands(2)
            else -> tvGpaDifference.text = abs(gpaDif).thousands(2)
        }
    }

    /**
     * The estimate is formatted with `thousands(2)` and parsed back before subtracting, and the
     * difference is formatted and parsed again, so the result follows the same formatting as the
     * displayed values.
     */
    private fun getDifferenceGpa(estimatedGpa: Double, currentGpa: Double): Double {
        return (estimatedGpa.thousands(2).toDouble() - currentGpa).thousands(2).toDouble()
    }
}
