/*
 * Turns a semester's enrolled courses into a weekly timetable made of stacked ScheduleRowView
 * rows. init flattens every class meeting into a ScheduleSlot that carries its course's color.
 * render then picks the time range from the earliest start, clears the container and adds a header
 * row followed by one row per day title. Each call rebuilds every row, so calling init again
 * replaces the previous timetable.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.util.Date
import kotlinx.android.synthetic.main.view_schedule.view.*
import whiz.u.library.R
import whiz.u.library.USparkUI
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.ScheduleSlot
import whiz.u.library.extension.toShortDate
import whiz.u.library.extension.toTime

class ScheduleView: LinearLayout {
    constructor(context: Context): super(context) {
        inflate(context, R.layout.view_schedule, this)
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(context, R.layout.view_schedule, this)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        inflate(context, R.layout.view_schedule, this)
    }

    /**
     * highlightIndex is a day number, where 1 is the first day title, and 0 or less leaves every
     * course color as it is. dates is used only when it holds exactly seven entries.
     */
    fun init(schedule: EnrollmentSemester, highlightIndex: Int = 0, dates: List<Date> = listOf()) {
        val scheduleSlots = mutableListOf<ScheduleSlot>()

        for (course in schedule.courses) {
            val color = course.colorCode

            for (classSchedule in course.classSchedules) {
                scheduleSlots.add(
                    ScheduleSlot(
                        dayNumber = classSchedule.day,
                        startTime = classSchedule.startTime,
                        endTime = classSchedule.endTime,
                        color = color
                    )
                )
            }
        }
        render(scheduleSlots, highlightIndex, dates)
    }

    private fun render(scheduleSlots: List<ScheduleSlot>, highlightIndex: Int, dates: List<Date>) {
        // The earliest slot is found by parsed start time, not by string order. With no slots both
        // values are null and the normal range is used.
        val earliestTimePeriod = scheduleSlots.minByOrNull { it.startTime.toTime() }
        val earliestTime = earliestTimePeriod?.startTime?.toTime()
        // Classes starting before the checking time need the early time range
        val timePeriod = when {
            earliestTime == null -> USparkUI.scheduleTimeNormal
            earliestTime < USparkUI.scheduleCheckingTime.toTime() -> USparkUI.scheduleTimeEarly
            else -> USparkUI.scheduleTimeNormal
        }.toList()

        // Clearing first stops repeated renders from adding a second timetable. The header row
        // gets a blank title and no blocks, so only its time labels show.
        llScheduleRow.removeAllViews()
        llScheduleRow.addView(ScheduleRowView(context).apply {
            init(
                " ",
                timePeriod,
                emptyArray(),
                isUpperCase = true,
                isLast = false
            )
        })
        // Dims the other days: with highlightIndex 3, every slot whose dayNumber is not 3 takes
        // the default color, which changes the slot objects built in init.
        if (highlightIndex > 0) {
            for (scheduleSlot in scheduleSlots.filter { it.dayNumber != highlightIndex }) {
                scheduleSlot.color = USparkUI.defaultScheduleColor
            }
        }
        val groupByDay = scheduleSlots.groupBy { it.dayNumber }
        val dayTitles = context.resources.getStringArray(R.array.registration_result_day)
        for ((scheduleIndex, day) in dayTitles.withIndex()) {
            // Title index i shows day number i+1, so day numbers are 1-based. Slots whose day
            // number has no title, such as 0, are never drawn.
            val itemsInDay = groupByDay[scheduleIndex+1] ?: emptyList()
            val scheduleArray = itemsInDay.map { Triple(it.startTime, it.endTime, it.color) }.toTypedArray()
            val isShowingDate = dates.size == 7
            // With exactly seven dates, title i is formatted with dates[i] as a short date.
            // Otherwise the plain day title is used.
            val dayTitle = if (isShowingDate) {
                resources.getString(
                    R.string.class_schedule_day_with_short_date_title,
                    day,
                    dates.getOrNull(scheduleIndex)?.toShortDate() ?: ""
                )
            } else {
                day
            }
            llScheduleRow.addView(ScheduleRowView(context).apply {
                // Only the row for the final day title is marked last.
                if (scheduleIndex < dayTitles.size-1) {
                    init(
                        dayTitle,
                        timePeriod,
                        scheduleArray,
                        isUpperCase = false,
                        isShowingDate = isShowingDate,
                        isLast = false
                    )
                } else {
                    init(
                        dayTitle,
                        timePeriod,
                        scheduleArray,
                        isUpperCase = false,
                        isShowingDate = isShowingDate,
                        isLast = true
                    )
                }
            })
        }
    }
}
