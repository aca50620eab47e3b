/*
 * Fills a grey sub-group header with a title, an optional description that is hidden when blank,
 * and a credit text. The credit text is chosen by which of credit and totalCredit are non-zero. It
 * uses the same plural resources as the group header, but shows and hides the text view itself
 * instead of a card.
 */
package whiz.u.library.widget.grade_list.curriculum

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class CurriculumSubGroupGreyTitleView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_curriculum_sub_group_grey_title)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_curriculum_sub_group_grey_title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_curriculum_sub_group_grey_title)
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
            // GONE frees the description's space when it is blank, unlike the INVISIBLE used for
            // the credit below.
            findViewById<USparkTextView>(R.id.tvDescription).visibility = GONE
        }

        // The checks are exact comparisons with 0.0, so any non-zero value, including a negative
        // one, counts as set. For example, credit 6.0 with total 18.0 uses quantity 18.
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
            // INVISIBLE keeps the credit text's space, so the title line does not shift when both
            // values are zero.
            findViewById<USparkTextView>(R.id.tvCredit).visibility = INVISIBLE
        }
    }
}
