/*
 * Builds a row of equal-width radio buttons, one for each short day name, inside rgDayFilter.
 * Selecting a button calls filter with its index. init removes earlier buttons first, so it can be
 * called again to rebuild the row. It ends by selecting the button at the given position, which
 * also fires filter.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_schedule_day_filter_strip.view.*
import whiz.u.library.R
import whiz.u.library.USparkLibrary

class ScheduleDayStrip : LinearLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_schedule_day_filter_strip, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_schedule_day_filter_strip, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_schedule_day_filter_strip, this)
    }

    fun init(position: Int = 0, filter: (Int) -> Unit = { }) {
        val dayNames = context.resources.getStringArray(R.array.general_day_short)

        with(rgDayFilter) {
            removeAllViews()

            dayNames.forEachIndexed { i, s ->
                val radioButton = RadioButton(context).apply {
                    // The array index is the id, which lets check(position) below pick a button by
                    // position; a list of 7 names gives ids 0 to 6.
                    id = i
                    // Zero width with weight 1 splits the row equally among all buttons.
                    layoutParams = RadioGroup.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F
                    ).apply {
                        topMargin = 8
                        bottomMargin = 8
                    }
                    // Removing the radio circle makes each button look like a plain segment.
                    setButtonDrawable(null)
                    setPadding(6, 2, 6, 2)
                    typeface = USparkLibrary.boldTypeface

                    // The first and last buttons get fresh params with an extra outer margin and
                    // end-cap backgrounds. With only one name, the i == 0 branch wins and that
                    // button gets only the left style.
                    if(i == 0){
                        layoutParams = RadioGroup.LayoutParams(
                            0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F
                        ).apply {
                            topMargin = 8
                            bottomMargin = 8
                            leftMargin = 10
                        }

                        setBackgroundResource(R.drawable.selector_strip_left_new)
                    }else if(i == dayNames.size -1){
                        layoutParams = RadioGroup.LayoutParams(
                            0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F
                        ).apply {
                            topMargin = 8
                            bottomMargin = 8
                            rightMargin = 10
                        }

                        setBackgroundResource(R.drawable.selector_strip_right_new)
                    }else {
                        setBackgroundResource(R.drawable.selector_strip_new)
                    }
                    text = s
                    textSize = 12.0F
                    textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                    setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.schedule_strip_cell_text_selector
                        )
                    )
                    // Acting only on becoming checked means the button that loses the check does
                    // not call filter, so each change of selection calls it once.
                    setOnCheckedChangeListener { _, b ->
                        if (b) filter(i)
                    }
                }

                addView(radioButton)
            }

            // RadioGroup.check does nothing when the id equals the current checked id, and a
            // previous init may have left that id set. Clearing first makes check(position) fire
            // filter(position) even on a rebuild. A position with no matching id checks nothing
            // and never calls filter.
            clearCheck()
            check(position)
        }
    }
}
