/*
 * The layout is inflated once, and renderExamCalendar rebuilds its weekday header and week rows
 * from scratch on every call, so one view can be re-rendered for another month. The exams are
 * reduced to a month, taken from the first dated exam, and a set of day numbers in that month. The
 * grid is then filled cell by cell through createCell, which also builds the header cells, so both
 * rows share the same column widths.
 */
package whiz.u.library.widget.calendar

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.general.applyUSparkTypeface

/**
 * One month of a calendar: the month/year title, a row of weekday initials and one row per week,
 * with the days that have an examination marked by a filled circle in the primary colour.
 */
class CalendarBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        // The layout must supply tvMonthYear, llWeekdays and llWeeks, which renderExamCalendar
        // looks up on each call.
        inflate(R.layout.view_calendar_block)
    }

    /**
     * monthYear is shown as the title as given. The month drawn is the one of the first exam with
     * a date; exams dated in other months are not marked, and with no dated exam only the title
     * is shown.
     */
    fun renderExamCalendar(monthYear: String, exams: List<ExaminationDetail>) {
        findViewById<USparkTextView>(R.id.tvMonthYear).text = monthYear

        val weekdays = findViewById<LinearLayout>(R.id.llWeekdays)
        val weeks = findViewById<LinearLayout>(R.id.llWeeks)
        // Cleared before the early return below, so a call without dated exams does not keep the
        // previous month's grid.
        weekdays.removeAllViews()
        weeks.removeAllViews()

        // First in list order, not the earliest date.
        val firstExamDate = exams.firstNotNullOfOrNull { it.date } ?: return
        // Moved to the 1st so that DAY_OF_WEEK below gives the weekday the month starts on; the
        // default time zone and locale apply.
        val month = Calendar.getInstance().apply {
            time = firstExamDate
            set(Calendar.DAY_OF_MONTH, 1)
        }
        // Matching on both year and month keeps the same month of another year unmarked; the set
        // collapses several exams on one day into one mark.
        val examDays = exams.mapNotNull { it.date }
            .map { date -> Calendar.getInstance().apply { time = date } }
            .filter { it.get(Calendar.YEAR) == month.get(Calendar.YEAR) && it.get(Calendar.MONTH) == month.get(Calendar.MONTH) }
            .map { it.get(Calendar.DAY_OF_MONTH) }
            .toSet()

        // Columns start on the locale's first day of the week (Sunday or Monday).
        val firstDayOfWeek = month.firstDayOfWeek
        // shortWeekdays is indexed by the Calendar day constants, SUNDAY = 1 to SATURDAY = 7, so
        // index 0 is not read here; take(2) keeps at most two characters.
        val dayNames = DateFormatSymbols.getInstance(Locale.getDefault()).shortWeekdays
        for (column in 0 until 7) {
            // Wraps around within 1..7: with a Monday start (2), column 0 gives (2 - 1 + 0) % 7 +
            // 1 = 2, Monday, and column 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
            val dayOfWeek = (firstDayOfWeek - 1 + column) % 7 + 1
            weekdays.addView(createCell(dayNames[dayOfWeek].take(2), isMarked = false, isHeader = true))
        }

        // Counts the cells before the 1st: a month starting on Wednesday (4) with a Monday start
        // gives (4 - 2 + 7) % 7 = 2 blanks, and one starting on Sunday gives 6.
        val leadingBlanks = (month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7
        val daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH)
        var week: LinearLayout? = null
        for (cell in 0 until leadingBlanks + daysInMonth) {
            // Every seventh cell opens a new week row; cell 0 always does, so week is set before
            // the first addView.
            if (cell % 7 == 0) {
                week = LinearLayout(context).apply { orientation = HORIZONTAL }
                weeks.addView(week, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            // Blank cells give day 0 or below, which get no text and can never be in examDays.
            val day = cell - leadingBlanks + 1
            val text = if (day >= 1) day.toString() else ""
            week?.addView(createCell(text, isMarked = day in examDays, isHeader = false))
        }
        // The last week is padded with empty cells so its days stay in their columns.
        val trailing = (7 - (leadingBlanks + daysInMonth) % 7) % 7
        // Example: 2 blanks and 31 days fill 33 cells, 33 % 7 = 5, so (7 - 5) % 7 = 2 empty cells
        // are added; a grid of exactly 35 cells gets none because of the outer % 7.
        repeat(trailing) { week?.addView(createCell("", isMarked = false, isHeader = false)) }
    }

    /**
     * A cell takes an equal share of its row; its text sits in a 28dp circle, filled when marked.
     */
    private fun createCell(text: String, isMarked: Boolean, isHeader: Boolean): FrameLayout {
        val label = USparkTextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isHeader) 12f else 14f)
            when {
                // isMarked is tested first; header cells are always created unmarked.
                isMarked -> {
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        // A fresh oval for each cell; inside the 28dp square label it becomes a
                        // circle.
                        setColor(AppColor.Primary().v500)
                    }
                }
                isHeader -> setTextColor(ContextCompat.getColor(context, R.color.fontThird))
                else -> setTextColor(ContextCompat.getColor(context, R.color.fontPrimary))
            }
        }
        if (isMarked || isHeader) {
            // The project bold font replaces the platform bold when it is loaded.
            label.setTypeface(null, Typeface.BOLD)
            label.applyUSparkTypeface()
        }
        return FrameLayout(context).apply {
            // The callers add the cell without layout params, so these are the ones used: zero
            // width with weight 1 splits every row into seven equal columns, header row included.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            setPadding(0, 2.toDP(context), 0, 2.toDP(context))
            // The fixed square size keeps the marked background a circle however wide the text is.
            addView(label, FrameLayout.LayoutParams(28.toDP(context), 28.toDP(context), Gravity.CENTER))
        }
    }
}
