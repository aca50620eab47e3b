/*
 * Binds one Section into a list row showing its number, free seats, a seven-day timetable strip,
 * instructor names, a remark and an optional selection checkbox. init fills every part on each
 * call, so a recycled row shows only the latest section. The timetable is built by grouping class
 * schedules by day and adding one CourseSearchSectionDayView per weekday. Checkbox changes and row
 * taps are passed back through the two callbacks.
 */
package whiz.u.library.widget.course_search.section

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import whiz.u.library.R
import whiz.u.library.data.entity.Section
import whiz.u.library.data.enumeration.ClassPeriodType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.instructorDisplayName
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.planner.schedule.ScheduleSeatItemView

class CourseSearchSectionItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_course_search_section_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_course_search_section_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_course_search_section_item)
    }

    fun init(
        section: Section,
        isSectionSelection: Boolean,
        onSectionSelected: (Section, Boolean) -> Unit,
        onSectionClicked: (Section) -> Unit
    ) {
        // The ARGB int is turned into a hex string for ScheduleSeatItemView, which takes a colour
        // string. An opaque colour gives eight digits with the alpha first.
        val colorFontPrimary =
            "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.fontPrimary))

        /**
         * Number
         */
        findViewById<USparkTextView>(R.id.tvSectionNumber).text =
            resources.getString(R.string.class_search_section_item_number, section.number)

        /**
         * Seat Available
         */
        findViewById<ScheduleSeatItemView>(R.id.vSeat).init(
            seatAmount = section.seatAvailable,
            colorHex = colorFontPrimary
        )

        /**
         * Class Time
         */
        val classTimeList = section.classSchedules
            .map { classSchedule -> classSchedule.day to classSchedule.isMorning }
            .groupBy { it.first }
            .map {
                // Each day's morning flags decide its period. For example, [true, true] gives
                // MORNING, [false] gives AFTERNOON and [true, false] gives BOTH. groupBy never
                // yields an empty group, so all() cannot match vacuously.
                if (it.value.all { pair -> pair.second }) {
                    it.key to ClassPeriodType.MORNING
                } else if (it.value.none { pair -> pair.second }) {
                    it.key to ClassPeriodType.AFTERNOON
                } else {
                    it.key to ClassPeriodType.BOTH
                }
            }
        // Clearing first is required because init runs again on recycled rows. Without it, each
        // bind would add seven more day cells.
        findViewById<LinearLayout>(R.id.llClassTime).removeAllViews()
        // Exactly seven cells are always added, for days 1 to 7. A day with no schedule is shown
        // unhighlighted. A schedule whose day is outside 1..7 is never displayed.
        for (i in 1..7) {
            findViewById<LinearLayout>(R.id.llClassTime).addView(CourseSearchSectionDayView(context).apply {
                classTimeList.find { pair -> pair.first == i }?.let { pair ->
                    init(dayNumber = i, isHighlighted = true, classPeriodType = pair.second)
                } ?: let {
                    init(dayNumber = i, isHighlighted = false, classPeriodType = null)
                }
            })
        }

        /**
         * Instructor
         */
        val instructorText =
            section.classSchedules.sortedBy { it.instructorNameEn }
                .map { it.position.instructorDisplayName(it.instructorName) }
                .distinct()
                .joinToString(separator = "\n") { "• $it" }
        // Names are sorted by instructorNameEn and duplicates are removed after formatting, so an
        // instructor teaching several slots is listed once. With no schedules the text is empty
        // and the view is hidden.
        findViewById<USparkTextView>(R.id.tvInstructor).apply {
            if (instructorText.isNotBlank()) {
                visibility = View.VISIBLE
                text = instructorText
            } else {
                visibility = View.GONE
            }
        }

        /**
         * Remark
         */
        if (section.remark.isNotBlank()) {
            // Both visibility and text are set on every bind, so a recycled row never keeps an
            // earlier section's remark.
            findViewById<USparkTextView>(R.id.tvRemark).visibility =
                View.VISIBLE
            findViewById<USparkTextView>(R.id.tvRemark).text =
                section.remark
        } else {
            findViewById<USparkTextView>(R.id.tvRemark).visibility =
                View.GONE
        }

        /**
         * Select
         */
        if (isSectionSelection) {
            // Tapping anywhere in the select area toggles the checkbox, which in turn fires the
            // checked-change listener below.
            findViewById<ConstraintLayout>(R.id.clSelect).setOnClickListener {
                findViewById<AppCompatCheckBox>(R.id.cbSelect).toggle()
            }
            ViewCompat.setBackgroundTintList(
                findViewById(R.id.cbSelect),
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.uPrimary))
            )
            // The old listener is removed before isChecked is restored. Otherwise, on a recycled
            // row the previous section's callback would fire for the new section's saved state.
            findViewById<AppCompatCheckBox>(R.id.cbSelect).setOnCheckedChangeListener(null)
            findViewById<AppCompatCheckBox>(R.id.cbSelect).isChecked = section.isSelected
            findViewById<AppCompatCheckBox>(R.id.cbSelect).apply {
                visibility = View.VISIBLE
                // The listener captures this bind's section, so toggles report the section
                // currently shown.
                setOnCheckedChangeListener { _, isChecked ->
                    onSectionSelected(section, isChecked)
                }
            }
        } else {
            // With selection off the checkbox is hidden. Listeners attached in an earlier bind
            // stay in place.
            findViewById<AppCompatCheckBox>(R.id.cbSelect).visibility = View.GONE
        }

        /**
         * Click
         */
        setOnClickListener {
            // Tapping the row outside the select area reports the section through
            // onSectionClicked.
            onSectionClicked(section)
        }
    }

}
