/*
 * Shows a titled switch for an advising status and reports every toggle to a caller callback. init
 * sets the title, the starting checked state, the listener and the tint colours, in that order.
 * Track and thumb share one primary colour when checked and use two different base colours when
 * unchecked.
 */
package whiz.u.library.widget.advisee

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class AdvisingStatusSwitchView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_status_switch)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_advising_status_switch)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_advising_status_switch)
    }

    fun init(
        title: String,
        isChecked: Boolean,
        onStatusChanged: (isChecked: Boolean) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvAdvisingStatusTitle).apply {
            text = title
        }

        findViewById<Switch>(R.id.swAdvisingStatus).apply {
            // The initial state is set before the listener is attached, so this assignment does
            // not call onStatusChanged on a first init; on a repeated init the listener from the
            // earlier call is still attached at this point.
            this.isChecked = isChecked

            setOnCheckedChangeListener { _, isChecked ->
                onStatusChanged(isChecked)
            }

            // These states are matched in order: the first entry applies when the switch is
            // checked and the negated one when it is not, and each colour array below follows the
            // same order.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            )

            trackTintList = ColorStateList(
                states,
                intArrayOf(
                    AppColor.Primary().v500,
                    ContextCompat.getColor(this.context, R.color.viewBaseSecondary)
                )
            )

            thumbTintList = ColorStateList(
                states,
                intArrayOf(
                    AppColor.Primary().v500,
                    ContextCompat.getColor(this.context, R.color.viewBaseThird)
                )
            )
        }

    }

}
