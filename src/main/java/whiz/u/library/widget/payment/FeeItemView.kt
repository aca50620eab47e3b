/*
 * Inflates a fee row layout into itself in every constructor, then init fills the title and amount
 * from a FeeItem. init must run after construction and before the row is shown, because the layout
 * itself holds no fee data.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.FeeItem
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.widget.general.USparkTextView

class FeeItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_fee_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_fee_item)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_fee_item)
    }

    fun init(
        feeItem: FeeItem,
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).text = feeItem.description
        if (
            USparkLibrary.projectType == ProjectType.TU_GREATS
            || USparkLibrary.projectType == ProjectType.V_MED
        ) {
            // Adds no extra spacing (0) and scales line height to 70 percent, and only for these
            // two project types; other projects keep the layout's spacing.
            findViewById<USparkTextView>(R.id.tvTitle).setLineSpacing(0f, 0.7f)
        }
        // The amount text comes from the thousands extension called with argument 2.
        findViewById<USparkTextView>(R.id.tvAmount).text = feeItem.amount.thousands(2)
    }
}
