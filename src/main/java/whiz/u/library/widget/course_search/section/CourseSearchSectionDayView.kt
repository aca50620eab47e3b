/*
 * Draws one weekday cell for a section's weekly timetable, made of a day card plus morning and
 * afternoon marker cards from the inflated layout. A caller calls init once per cell. Highlighted
 * days get a per-day background colour and markers that match the period type. Other days get a
 * neutral background and no markers.
 */
package whiz.u.library.widget.course_search.section

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.enumeration.ClassPeriodType
import whiz.u.library.extension.inflate

class CourseSearchSectionDayView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_course_search_section_day)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_course_search_section_day)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_course_search_section_day)
    }

    /**
     * Sets both the day card colour and the two markers on every call, so calling init again on a
     * reused cell replaces all earlier state.
     */
    fun init(dayNumber: Int, isHighlighted: Boolean, classPeriodType: ClassPeriodType?) {
        if (isHighlighted) {
            findViewById<CardView>(R.id.cvDay).setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    when (dayNumber) {
                        // dayNumber picks the colour resource: 1 gives R.color.sunday and 7 gives
                        // R.color.saturday. A highlighted number outside 1..7, such as 0 or 8,
                        // falls back to R.color.contrastThird.
                        1 -> {
                            R.color.sunday
                        }
                        2 -> {
                            R.color.monday
                        }
                        3 -> {
                            R.color.tuesday
                        }
                        4 -> {
                            R.color.wednesday
                        }
                        5 -> {
                            R.color.thursday
                        }
                        6 -> {
                            R.color.friday
                        }
                        7 -> {
                            R.color.saturday
                        }
                        else -> {
                            R.color.contrastThird
                        }
                    }
                )
            )
            // Markers use INVISIBLE rather than GONE, so the hidden marker keeps its space and the
            // cell layout does not shift between days.
            if (classPeriodType == ClassPeriodType.MORNING) {
                findViewById<CardView>(R.id.cvMorning).visibility = View.VISIBLE
                findViewById<CardView>(R.id.cvAfternoon).visibility = View.INVISIBLE
            } else if (classPeriodType == ClassPeriodType.AFTERNOON) {
                findViewById<CardView>(R.id.cvMorning).visibility = View.INVISIBLE
                findViewById<CardView>(R.id.cvAfternoon).visibility = View.VISIBLE
            } else {
                findViewById<CardView>(R.id.cvMorning).visibility = View.VISIBLE
                findViewById<CardView>(R.id.cvAfternoon).visibility = View.VISIBLE
            }
        } else {
            // For a day without classes the period type is ignored and both markers are hidden.
            findViewById<CardView>(R.id.cvDay).setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.viewBaseThird
                )
            )
            findViewById<CardView>(R.id.cvMorning).visibility = View.INVISIBLE
            findViewById<CardView>(R.id.cvAfternoon).visibility = View.INVISIBLE
        }
    }

}
