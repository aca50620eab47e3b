/*
 * Builds the card for one day's classes from an enrollment semester. init collects every course
 * slot whose day equals the given date's day of week. If there are any, it draws two
 * ScheduleRowView rows against a time scale picked from the earliest start; otherwise it hides the
 * row area. The detail section is filled in either case, and initGuardianMode only recolors the
 * card.
 */
package whiz.u.library.widget.today_class_schedule

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import java.util.Calendar
import java.util.Date
import whiz.u.library.R
import whiz.u.library.USparkUI
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.OnlineClass
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toTime
import whiz.u.library.widget.schedule.ClassScheduleDetailSection
import whiz.u.library.widget.schedule.ScheduleRowView

class TodayClassScheduleWidgetView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_widget_class_schedule)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_widget_class_schedule)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_widget_class_schedule)
    }

    /**
     * Clicking the whole header row fires onScheduleClickedListener. onOnlineClassClicked and both
     * visibility flags are only forwarded to the detail section.
     */
    fun init(schedule: EnrollmentSemester, date: Date, todayOnlineClasses: List<OnlineClass>,
        onScheduleClickedListener: () -> Unit, onOnlineClassClicked: (url: String) -> Unit,
        isOnlineClassVisible: Boolean, isInstructorNameVisible: Boolean) {
        findViewById<ImageView>(R.id.ivIcon).show(R.drawable.ic_menu_class)
        findViewById<ImageView>(R.id.ivArrow).show(R.drawable.ic_right_arrow)
        findViewById<RelativeLayout>(R.id.rlScheduleHeader).setOnClickListener {
            onScheduleClickedListener()
        }
        val calendar: Calendar = Calendar.getInstance().apply {
            time = date
        }
        // Calendar.getInstance uses the default time zone, and DAY_OF_WEEK runs from 1 for Sunday
        // to 7 for Saturday, so a Wednesday date gives 4 and only slots whose day equals 4 match.
        val todayDow = calendar.get(Calendar.DAY_OF_WEEK)
        // Each triple holds the start time, end time and course color code, gathered course by
        // course in list order and never sorted.
        val times = mutableListOf<Triple<String, String, String>>()
        schedule.courses.forEach { course ->
            val filteredSchedule = course.classSchedules.asSequence()
                .filter { cs -> cs.day == todayDow }
                .map { scheduleItem ->
                    Triple(scheduleItem.startTime, scheduleItem.endTime, course.colorCode)
                }
                .toList()
            times.addAll(filteredSchedule)
        }
        if (times.any()) {
            /*The earliest class start decides between the early and the normal time scale*/
            val earliestStartTime = times.minByOrNull { it.first.toTime() }?.first?.toTime()
            // The chosen scale is copied into a list that both rows share, so they draw against
            // the same hours.
            val timeInstrument = when {
                earliestStartTime == null -> USparkUI.scheduleTimeNormal
                earliestStartTime < USparkUI.scheduleCheckingTime.toTime() -> USparkUI.scheduleTimeEarly
                else -> USparkUI.scheduleTimeNormal
            }.toList()
            findViewById<LinearLayout>(R.id.llScheduleRow).run {
                visibility = VISIBLE
                // Clearing first stops repeated init calls from stacking rows, and the area is
                // made visible again in case an earlier call hid it.
                removeAllViews()
                // Both rows get the same times and scale and differ only in the flags passed; each
                // toTypedArray call creates its own array.
                addView(ScheduleRowView(context).apply {
                    init("", timeInstrument,
                        times.toTypedArray(), true,
                        false, false, false)
                })
                addView(ScheduleRowView(context).apply {
                    init("", timeInstrument,
                        times.toTypedArray(), false,
                        false, false, true)
                })
            }
        } else {
            // With no class on that weekday the row area is hidden, but the detail section below
            // is still initialized.
            findViewById<LinearLayout>(R.id.llScheduleRow).visibility = GONE
        }
        // The detail section receives the whole semester and the weekday number, not the filtered
        // triples.
        findViewById<ClassScheduleDetailSection>(R.id.vDetail).init(
            schedule, todayDow, todayOnlineClasses, false,
            onOnlineClassClicked, isOnlineClassVisible, isInstructorNameVisible,
            false)
    }

    /**
     * Only swaps the card background to the student schedule color; init never touches
     * cvBackground, so this can run before or after it.
     */
    fun initGuardianMode() {
        findViewById<MaterialCardView>(R.id.cvBackground).apply {
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.todayStudentScheduleBackground))
        }
    }
}
