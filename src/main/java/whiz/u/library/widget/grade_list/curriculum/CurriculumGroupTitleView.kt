/*
 * Fills a curriculum group header with a title, an optional description and a credit badge. init
 * hides the description when it is blank, and picks one of four credit cases from which of credit
 * and totalCredit are non-zero.
 */
package whiz.u.library.widget.grade_list.curriculum

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class CurriculumGroupTitleView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_curriculum_group_title)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_curriculum_group_title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_curriculum_group_title)
    }

    fun init(
        title: String, description: String,
        credit: Double, totalCredit: Double,
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).text = title
        // The badge colour is reset on every call, so a view that was filled earlier with both
        // credits set does not keep the app background colour.
        findViewById<CardView>(R.id.cvCredits).setCardBackgroundColor(ContextCompat.getColor(context, R.color.viewBaseSecondary))

        if (description.isNotBlank()) {
            findViewById<USparkTextView>(R.id.tvDescription).visibility = VISIBLE
            findViewById<USparkTextView>(R.id.tvDescription).text = description
        } else {
            findViewById<USparkTextView>(R.id.tvDescription).visibility = GONE
        }

        // When both values are non-zero, for example credit 12.0 and total 30.0, quantity 30
        // selects the plural form, both values fill it, and the badge is recoloured. toInt
        // truncates the quantity, so a total of 2.5 selects the form for 2.
        if (totalCredit != 0.0 && credit != 0.0) {
            findViewById<CardView>(R.id.cvCredits).setCardBackgroundColor(ContextCompat.getColor(context, R.color.appBackgroundColor))
            findViewById<CardView>(R.id.cvCredits).visibility = VISIBLE
            findViewById<USparkTextView>(R.id.tvCredit).text = resources.getQuantityString(R.plurals.curriculum_credit_placeholder, totalCredit.toInt(), credit, totalCredit)
        } else if (totalCredit != 0.0) {
            findViewById<CardView>(R.id.cvCredits).visibility = VISIBLE
            findViewById<USparkTextView>(R.id.tvCredit).text = resources.getQuantityString(R.plurals.curriculum_credit_zero, totalCredit.toInt(), totalCredit)
        } else if (credit != 0.0) {
            findViewById<CardView>(R.id.cvCredits).visibility = VISIBLE
            findViewById<USparkTextView>(R.id.tvCredit).text = resources.getQuantityString(R.plurals.curriculum_credit_zero, credit.toInt(), credit)
        } else {
            // INVISIBLE keeps the badge's space, so the header does not reflow when no credits
            // apply.
            findViewById<CardView>(R.id.cvCredits).visibility = INVISIBLE
        }
    }
}
