/*
 * Fills a sub-group header with the same rules as the grey variant; only the inflated layout
 * differs. A blank description is removed with GONE, and the credit text is filled by one of three
 * branches or hidden.
 */
package whiz.u.library.widget.grade_list.curriculum

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class CurriculumSubGroupTitleView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_curriculum_sub_group_title)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_curriculum_sub_group_title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_curriculum_sub_group_title)
    }

    fun init(
        title: String, description: String,
        credit: Double, totalCredit: Double,
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).text = title

        if (description.isNotBlank()) {
            findViewById<USparkTextView>(R.id.tvDescription).visibility = VISIBLE
            findViewById<USparkTextView>(R.id.tvDescription).text = description
        } else {
            findViewById<USparkTextView>(R.id.tvDescription).visibility = GONE
        }

        // For example, credit 4.0 with total 10.0 shows the placeholder plural with quantity 10.
        // Credit 0.0 with total 10.0 falls to the next branch, which passes only the total.
        if (totalCredit != 0.0 && credit != 0.0) {
            findViewById<USparkTextView>(R.id.tvCredit).visibility = VISIBLE
            findViewById<USparkTextView>(R.id.tvCredit).text = resources.getQuantityString(R.plurals.curriculum_credit_placeholder, totalCredit.toInt(), credit, totalCredit)
        } else if (totalCredit != 0.0) {
            findViewById<USparkTextView>(R.id.tvCredit).visibility = VISIBLE
            findViewById<USparkTextView>(R.id.tvCredit).text = resources.getQuantityString(R.plurals.curriculum_credit_zero, totalCredit.toInt(), totalCredit)
        } else if (credit != 0.0) {
            findViewById<USparkTextView>(R.id.tvCredit).visibility = VISIBLE
            findViewById<USparkTextView>(R.id.tvCredit).text = resources.getQuantityString(R.plurals.curriculum_credit_zero, credit.toInt(), credit)
        } else {
            // When both values are zero, the text is hidden but keeps its space.
            findViewById<USparkTextView>(R.id.tvCredit).visibility = INVISIBLE
        }
    }
}
