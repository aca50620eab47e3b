/*
 * Builds the detail view for one planned semester schedule: a header item wired to the caller's
 * callbacks, followed by a list of course rows. Each constructor inflates the same layout, and
 * init then fills both the header and the list, so init must run before the content is shown.
 * Courses are split into two groups by whether any of their classes has both a start and an end
 * time other than "00:00:00". Each group is sorted by code and appended to llDetail, with the
 * timed courses first.
 */
package whiz.u.library.widget.planner.schedule.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toDP
import whiz.u.library.widget.planner.schedule.PlanScheduleItemView
import whiz.u.library.widget.planner.schedule.PlannedScheduleDetailCourseView
import whiz.u.library.widget.planner.schedule.PlannedScheduleDetailOtherCourseView

class PlanScheduleDetailActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_plan_schedule_detail_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_plan_schedule_detail_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_plan_schedule_detail_activity)
    }

    fun init(
        name: String,
        planName: String,
        schedule: EnrollmentSemester,
        onScheduleClicked: ((Int, EnrollmentSemester, String) -> Unit),
        onExamClicked: ((String, EnrollmentSemester) -> Unit),
        onFavoriteClicked: ((Int, EnrollmentSemester, Boolean) -> Unit),
        onModifyClicked: ((model: EnrollmentSemester) -> Unit),
        onScheduleButtonClicked: ((model: EnrollmentSemester) -> Unit)
    ) {
        val view = findViewById<PlanScheduleItemView>(R.id.vPlannedSchedule)
        view.init(
            0,
            name,
            schedule,
            onScheduleClicked,
            onExamClicked,
            onFavoriteClicked,
            onModifyClicked,
            onScheduleButtonClicked
        )

        // This title and the exam conflict flag are applied after the header's own init call. The
        // flag is read directly from the schedule.
        val textRegister = view.resources.getString(R.string.planned_schedule_register)
        view.setScheduleButtonTitle(textRegister)
        view.setIsExamConflictShown(schedule.hasExamConflict)

        // A blank plan name, meaning empty or whitespace only, hides the header's more button.
        // Otherwise the button is left as the header set it.
        if (planName.isBlank()) {
            findViewById<PlanScheduleItemView>(R.id.vPlannedSchedule).setIsMoreButtonShown(false)
        }
        // Clearing the container first means calling init again replaces the course rows instead
        // of adding duplicates.
        findViewById<LinearLayout>(R.id.llDetail).removeAllViews()
        // Courses with at least one class that has a real start and end time
        val coursesWithSchedulePairs =
            schedule.courses.filter {
                // A course with no class schedules fails this test, so it falls into the second
                // group.
                it.classSchedules.isNotEmpty() &&
                    it.classSchedules.any { classSchedule ->
                        classSchedule.startTime != "00:00:00" &&
                            classSchedule.endTime != "00:00:00"
                    }
            }
        val coursesWithSchedulePairsDataSet = coursesWithSchedulePairs.sortedBy { it.code }
        for (course in coursesWithSchedulePairsDataSet) {
            val view = PlannedScheduleDetailCourseView(context)
            view.init(course)
            // The 16 dp bottom padding spaces the stacked rows apart.
            view.setPadding(0, 0, 0, 16.toDP(view.context))
            findViewById<LinearLayout>(R.id.llDetail).apply {
                addView(view)
            }
        }
        // This is the exact negation of the first filter, so every course appears exactly once.
        // For example, a course whose only class runs from "00:00:00" to "10:00:00" lands here.
        val coursesWithoutSchedulePairs = schedule.courses.filter {
            !(it.classSchedules.isNotEmpty() &&
                it.classSchedules.any { classSchedule ->
                    classSchedule.startTime != "00:00:00" &&
                        classSchedule.endTime != "00:00:00"
                })
        }
        val coursesWithoutSchedulePairsDataSet = coursesWithoutSchedulePairs.sortedBy { it.code }
        for (course in coursesWithoutSchedulePairsDataSet) {
            val view = PlannedScheduleDetailOtherCourseView(context)
            view.init(course)
            view.setPadding(0, 0, 0, 16.toDP(view.context))
            findViewById<LinearLayout>(R.id.llDetail).apply {
                addView(view)
            }
        }
    }

    /**
     * Forwards the flag to the header item that init configured.
     */
    fun setIsFavorite(isFavorite: Boolean) {
        findViewById<PlanScheduleItemView>(R.id.vPlannedSchedule).setIsFavorite(isFavorite)
    }
}
