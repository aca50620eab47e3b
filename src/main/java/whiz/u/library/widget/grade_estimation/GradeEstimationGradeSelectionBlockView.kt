/*
 * Builds the list of per-course grade pickers by filling `gradeSelectionContainer` with one
 * `GradeEstimationGradeStripView` per estimate. The grade options, the default grade and the
 * selection callback pass through unchanged to each strip. Every strip reports picks through the
 * same listener.
 */
package whiz.u.library.widget.grade_estimation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_grade_estimation_grade_selection_container.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.GradeEstimation
import whiz.u.library.extension.inflate

class GradeEstimationGradeSelectionBlockView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_grade_estimation_grade_selection_container)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_grade_estimation_grade_selection_container)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_grade_estimation_grade_selection_container)
    }

    fun init(grades: List<GradeEstimation>, defaultSelectedGrade: String, availableGrades: Array<String>, availableGradeWeights: Array<String>, gradeSelectedListener: (gradeEstimation: GradeEstimation) -> Unit) {
        // Clearing first lets `init` be called again with new data without stacking strips from
        // earlier calls.
        gradeSelectionContainer.removeAllViews()

        // Strips are added in list order, one per item, so duplicate entries produce duplicate
        // strips and an empty list leaves the container empty.
        grades.forEach {
            gradeSelectionContainer.addView(GradeEstimationGradeStripView(context).apply {
                init(it, defaultSelectedGrade, availableGrades, availableGradeWeights, gradeSelectedListener)
            })
        }
    }
}
