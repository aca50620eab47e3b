/*
 * Lays out a guardian's view of a student's class schedule. It holds a profile header, a title
 * naming the semester, a day schedule with a linked detail section, and a last-updated text, all
 * inside a pull-to-refresh container. The owner wires refresh with init and then pushes state in:
 * the loading flag, the update text, the semester schedule and the student. setClassItem links the
 * schedule to the detail section, so picking a day redraws the details for that day.
 */
package whiz.u.library.widget.guardian.student.class_schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.toLocalizedSemester
import whiz.u.library.widget.advisee.StudentProfileHeaderView
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.schedule.ClassScheduleDetailSection
import whiz.u.library.widget.schedule.ClassScheduleView

class GuardianClassScheduleActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){
    init {
        inflate(R.layout.view_guardian_class_schedule_activity)
    }

    fun init(onRefresh: () -> Unit) {
        // Each pull calls onRefresh. The spinner keeps running until the owner clears it through
        // setSwipeRefreshLoading.
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).setOnRefreshListener { onRefresh() }
    }

    fun setSwipeRefreshLoading(isLoading: Boolean?) {
        // A null loading value counts as not loading, the same as false.
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).isRefreshing = isLoading == true
    }

    fun setUpdatedText(data: DataWrapper<out Any>) {
        findViewById<USparkTextView>(R.id.tvLatestUpdated).showViewState(data)
    }

    fun setClassItem(enrollmentSemester: EnrollmentSemester, currentDayNumber: Int) {
        // The title is a formatted string, with the semester turned into its localized form by
        // toLocalizedSemester.
        findViewById<USparkTextView>(R.id.tvTitle).text = resources.getString(
            R.string.classscreen_instructor_class,
            enrollmentSemester.semester.toLocalizedSemester()
        )
        findViewById<ClassScheduleView>(R.id.vClassSchedule).apply {
            // Each day change rebuilds the detail section for that day as an onlooker sees it: day
            // names, instructor names and other classes shown, online class links hidden.
            init(enrollmentSemester, currentDayNumber, onDayFiltered = { dayNumber ->
                this@GuardianClassScheduleActivityView.findViewById<ClassScheduleDetailSection>(R.id.vDetail).init(
                    schedule = enrollmentSemester,
                    shownDetailDayNumber = dayNumber,
                    isDayNameShown = true,
                    isOnlineClassVisible = false,
                    isInstructorNameVisible = true,
                    isOtherClassShown = true
                )
            })
            hideSegment()
        }
        // The detail section is first drawn for day number 0, using the same flags as the
        // day-filter callback, so the first view matches later day changes.
        findViewById<ClassScheduleDetailSection>(R.id.vDetail).init(
            schedule = enrollmentSemester,
            shownDetailDayNumber = 0,
            isDayNameShown = true,
            isOnlineClassVisible = false,
            isInstructorNameVisible = true,
            isOtherClassShown = true
        )
    }

    fun setProfileHeaderContent(student: Student) {
        // The header is filled first and then made visible, so it never shows without content.
        findViewById<StudentProfileHeaderView>(R.id.vStudentProfileHeader).apply {
            init(student)
            visibility = View.VISIBLE
        }
    }

}
