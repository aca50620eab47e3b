/*
 * Builds the class list for one semester, either as a full week grouped by course and section or
 * as the classes of a single day. init first copies course-level fields onto every class detail.
 * It then clears the holder and fills it with ClassScheduleDetailView,
 * ClassScheduleDetailOtherView or ClassScheduleTodayDetailView children. Because the holder is
 * emptied first, calling init again replaces what was shown before.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentClassDetail
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.OnlineClass
import whiz.u.library.data.entity.toGroupByKey

class ClassScheduleDetailSection : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_class_schedule_detail_section, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.view_class_schedule_detail_section, this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        inflate(getContext(), R.layout.view_class_schedule_detail_section, this)
    }

    /**
     * A shownDetailDayNumber of 0 selects the weekly view, and any other value selects the classes
     * of that day number; isDayNameShown and isOtherClassShown are not read.
     */
    fun init(
        schedule: EnrollmentSemester,
        shownDetailDayNumber: Int = 0,
        todayOnlineClasses: List<OnlineClass> = emptyList(),
        isDayNameShown: Boolean,
        onOnlineClassClicked: (String) -> Unit = {},
        isOnlineClassVisible: Boolean,
        isInstructorNameVisible: Boolean,
        isOtherClassShown: Boolean,
    ) {
        // copy course-level data onto each of its class details
        val details = arrayListOf<EnrollmentClassDetail>().also {
            // This writes into the EnrollmentClassDetail objects that schedule holds, so the
            // copied fields stay on them after init returns; both _courseNameEn and _courseNameTh
            // receive course.name.
            for (course in schedule.courses) {
                course.classSchedules.onEach { detail ->
                    detail.courseCode = course.code
                    detail._courseNameEn = course.name
                    detail._courseNameTh = course.name
                    detail.sectionNumber = course.sectionNumber
                    detail.colorCode = course.colorCode
                    detail.remark = course.remark
                    detail.sectionId = course.sectionId
                }.also(it::addAll)
            }
        }

        // Clears the views from any previous init so entries are not appended twice.
        findViewById<LinearLayout>(R.id.llDetailHolder).removeAllViews()

        if (shownDetailDayNumber == 0) {
            // Each sortedBy is stable, so the last one is the primary key: for example, (day 2,
            // section 1, B), (day 1, section 2, A) and (day 1, section 1, C) end up ordered C, A,
            // B. groupBy keeps the keys in order of first appearance, so a section meeting on days
            // 1 and 3 forms one group at its day-1 position.
            val classes = details
                .asSequence()
                .filter { detail ->
                    detail.day != 0 && detail.startTime != "00:00:00" && detail.endTime != "00:00:00"
                }
                .sortedBy(EnrollmentClassDetail::courseCode)
                .sortedBy(EnrollmentClassDetail::sectionNumber)
                .sortedBy(EnrollmentClassDetail::day)
                .groupBy { toGroupByKey(it.courseCode, it.sectionId) }

            // These are details with no day, or whose start and end are both 00:00:00; they are
            // listed after the grouped classes, ordered by course code.
            val otherClasses = details.filter { detail ->
                detail.day == 0 || (detail.startTime == "00:00:00" && detail.endTime == "00:00:00")
            }.sortedBy(EnrollmentClassDetail::courseCode)

            // Each group holds all meeting times of one course and section key and becomes one
            // ClassScheduleDetailView.
            for ((_, item) in classes) {
                findViewById<LinearLayout>(R.id.llDetailHolder).addView(
                    ClassScheduleDetailView(context).apply {
                        init(
                            item,
                            todayOnlineClasses,
                            onOnlineClassClicked,
                            isOnlineClassVisible,
                            isInstructorNameVisible
                        )
                    }
                )
            }

            otherClasses.forEach { detail ->
                findViewById<LinearLayout>(R.id.llDetailHolder).addView(
                    ClassScheduleDetailOtherView(context).apply {
                        init(detail)
                    }
                )
            }
        } else {
            // Classes whose start equals their end, such as 00:00:00 to 00:00:00, are dropped. The
            // start times are sorted as strings, so the order is chronological for fixed-width
            // values such as 08:00:00 before 13:30:00.
            val classes = details
                .filter { detail ->
                    detail.day == shownDetailDayNumber && detail.startTime != detail.endTime
                }
                .sortedBy(EnrollmentClassDetail::startTime)

            if (classes.isNotEmpty()) {
                classes.forEachIndexed { index: Int, item: EnrollmentClassDetail ->
                    findViewById<LinearLayout>(R.id.llDetailHolder).addView(
                        ClassScheduleTodayDetailView(context).apply {
                            init(
                                detail = item,
                                isDividerHidden = index == classes.lastIndex,
                                onlineClassUrl = todayOnlineClasses.firstOrNull {
                                    it.sectionId == item.sectionId
                                }?.onlineClassUrl,
                                onOnlineClassClicked = onOnlineClassClicked,
                                isOnlineClassVisible = isOnlineClassVisible,
                                isInstructorNameVisible = isInstructorNameVisible
                            )
                        }
                    )
                }
            }
        }
    }

}
