/*
 * Binds one enrolled course into a planned-schedule detail card: code, section label, name, an
 * optional remark, the color of the vertical bar and one time-detail row for each scheduled day.
 * Every constructor inflates the same layout, so init can find its child views by id. init can be
 * called more than once, because it clears the class rows before adding new ones. The two setters
 * restyle the card's background and bar, and a call to them after init replaces the colors that
 * init chose.
 */
package whiz.u.library.widget.planner.schedule

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.extension.inflate
import whiz.u.library.widget.class_search.section_detail.ClassScheduleSectionTimeDetailView
import whiz.u.library.widget.general.USparkTextView

class PlannedScheduleDetailCourseView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_planned_schedule_detail_course)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_planned_schedule_detail_course)

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(R.layout.view_planned_schedule_detail_course)
    }

    fun init(course: EnrollmentCourse) {
        findViewById<USparkTextView>(R.id.tvCourseCode).text = course.code
        findViewById<USparkTextView>(R.id.tvSection).text = resources.getString(
            R.string.planned_schedule_section,
            course.sectionNumber
        )
        findViewById<USparkTextView>(R.id.tvCourseName).text = course.name
        // A blank remark hides the view instead of leaving it empty, so a reused card never shows
        // an earlier course's remark.
        if (course.remark.isBlank()) {
            findViewById<USparkTextView>(R.id.tvRemark).visibility = View.GONE
        } else {
            findViewById<USparkTextView>(R.id.tvRemark).visibility = View.VISIBLE
            findViewById<USparkTextView>(R.id.tvRemark).text = course.remark
        }

        // When colorCode is blank, the bar keeps the color from the layout or from an earlier
        // call; otherwise it must be a string Color.parseColor accepts.
        if (course.colorCode.isNotBlank()) {
            findViewById<CardView>(R.id.cvVerticalBar).setCardBackgroundColor(
                Color.parseColor(
                    course.colorCode
                )
            )
        }

        // Clears the rows from a previous init so that binding again does not duplicate them.
        findViewById<LinearLayout>(R.id.llClass).removeAllViews()
        // Only schedules with an assigned day are shown, ordered by day
        val classSchedules = course.classSchedules.filter { it.day > 0 }
        // sortedBy is stable, so days [3, 1, 0, 1] filter to [3, 1, 1] and are added as 1, 1, 3,
        // with same-day entries kept in list order.
        classSchedules.sortedBy { it.day }.forEach { classSchedule ->
            findViewById<LinearLayout>(R.id.llClass).addView(
                ClassScheduleSectionTimeDetailView(context).apply {
                    init(classSchedule)
                }
            )
        }
        // This branch also covers a course whose schedules all have day 0 or less; the bar turns
        // gray v300 and the empty row container is hidden.
        if (classSchedules.isEmpty()) {
            findViewById<CardView>(R.id.cvVerticalBar).setBackgroundColor(AppColor.Accents.Gray().v300)
            findViewById<LinearLayout>(R.id.llClass).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llClass).visibility = View.VISIBLE
        }
    }

    /**
     * Takes a drawable resource id, not a color, and resolves it with this view's context.
     */
    fun setClassPaymentBackground(background: Int) {
        findViewById<ConstraintLayout>(R.id.clBackground).background =
            ContextCompat.getDrawable(context, background)
    }

    /**
     * Sets the bar's plain view background, so a call after init overrides the gray set for
     * courses with no class rows.
     */
    fun setVerticalBarColor(color: Int) {
        findViewById<CardView>(R.id.cvVerticalBar).setBackgroundColor(color)
    }
}
