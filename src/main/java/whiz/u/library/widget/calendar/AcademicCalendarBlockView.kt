/*
 * A month header for the academic calendar list, built in code from two text views. The views are
 * created and added once at construction. init only rewrites their text, so the same block can be
 * bound to another month.
 */
package whiz.u.library.widget.calendar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import java.util.Calendar
import whiz.u.library.R
import whiz.u.library.data.entity.AcademicCalendar
import whiz.u.library.extension.display
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.general.applyUSparkTypeface

/**
 * The header row of one month in the academic calendar list: the month and year in bold, with
 * the semester under it when the calendar names one. The events of the month follow as
 * AcademicCalendarDetailView rows.
 */
class AcademicCalendarBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is declared before the init block because Kotlin runs property initializers and init
     * blocks in order. If it were moved below init, it would still be null at addView.
     */
    private val tvMonthYear = USparkTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        setTextColor(ContextCompat.getColor(context, R.color.fontPrimary))
        setTypeface(null, Typeface.BOLD)
        applyUSparkTypeface()
    }

    private val tvSemester = USparkTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(ContextCompat.getColor(context, R.color.fontThird))
    }

    init {
        orientation = VERTICAL
        setPadding(16.toDP(context), 24.toDP(context), 16.toDP(context), 8.toDP(context))
        addView(tvMonthYear, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(tvSemester, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * month is 1 to 12 and year is the Christian-era year of the service; the title follows the
     * app's language (Buddhist-era year in Thai). A month outside 1 to 12 shows the year alone.
     */
    fun init(calendar: AcademicCalendar) {
        // Calendar months are 0-based, hence month - 1: month 3 sets index 2, which is March.
        // clear() first drops the current time of day, so only the year, month and day set here
        // remain.
        tvMonthYear.text = if (calendar.month in 1..12) {
            Calendar.getInstance().apply {
                clear()
                set(calendar.year, calendar.month - 1, 1)
            }.time.display("MMMM yyyy")
        } else {
            Calendar.getInstance().apply {
                clear()
                set(calendar.year, Calendar.JANUARY, 1)
            }.time.display("yyyy")
        }

        tvSemester.text = calendar.semester
        // GONE rather than INVISIBLE, so a block without a semester takes no space for an empty
        // line.
        tvSemester.visibility = if (calendar.semester.isBlank()) GONE else VISIBLE
    }
}
