/*
 * Fills a check-in summary card from four caller-supplied strings: a header, a description, and a
 * staff checked-in title and count. init only sets text and two colours. The description and the
 * count take the primary v500 colour, while the header and the staff title keep whatever colours
 * the layout gives them.
 */
package whiz.u.library.widget.event.item

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class CheckInInfoItem : ConstraintLayout {

    constructor(context: Context) : super(context) { inflate(R.layout.view_check_in_info_item) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { inflate(R.layout.view_check_in_info_item) }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_check_in_info_item) }

    fun init(
        title: String,
        description: String,
        staffCheckedInTitle: String,
        staffCheckedInCount: String
    ) {
        findViewById<USparkTextView>(R.id.tvHeader).apply {
            text = title
        }

        findViewById<USparkTextView>(R.id.tvStaffCheckedInTitle).apply {
            text = staffCheckedInTitle
        }

        findViewById<USparkTextView>(R.id.tvDescription).apply {
            text = description
            // The colour is set again on every init call, overriding anything the layout declares
            // for this view.
            setTextColor(AppColor.Primary().v500)
        }

        findViewById<USparkTextView>(R.id.tvStaffCheckedInCount).apply {
            text = staffCheckedInCount
            setTextColor(AppColor.Primary().v500)
        }
    }
}
