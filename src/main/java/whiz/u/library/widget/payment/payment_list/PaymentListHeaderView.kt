/*
 * Year header row for the payment list. It inflates the tuition-item layout and writes one line:
 * the year, passed through toLocalizedYear, placed into the payment_year_text string.
 */
package whiz.u.library.widget.payment.payment_list

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_detail_tuition_item.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toLocalizedYear

class PaymentListHeaderView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_detail_tuition_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_detail_tuition_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_detail_tuition_item)
    }


    /**
     * Overwrites the text on each call, so a recycled header shows the year of the item it is
     * rebound to.
     */
    fun init(year: Int) {
        tvYearTuition.text = resources.getString(R.string.payment_year_text, year.toLocalizedYear())
    }
}
