/*
 * Builds a collapsible per-student card for a guardian: a header with photo, name and arrow that
 * toggles the today-class area. `init` must run first: it stores the student and wires the header.
 * The first tap while the spinner is visible also calls `onExpandClicked`. The caller then calls
 * `renderSchedule`, which hides the spinner and puts a `TodayClassScheduleWidgetView` into
 * `llTodayClass`.
 */
package whiz.u.library.widget.today_student_class

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Date
import kotlinx.android.synthetic.main.view_widget_student_today_schedule.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.OnlineClass
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showProfileCircle
import whiz.u.library.widget.today_class_schedule.TodayClassScheduleWidgetView

class TodayGuardianeeClassScheduleWidgetView: ConstraintLayout {

    /**
     * Holds a placeholder `Student` until `init`. The schedule click callback reads this field
     * when the click happens.
     */
    private var student: Student = Student()
    /**
     * Makes `onExpandClicked` run at most once per view instance. It is never reset, even if the
     * load never completes.
     */
    private var isLoaded = false

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_widget_student_today_schedule, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_widget_student_today_schedule, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_widget_student_today_schedule, this)
    }

    fun init(student: Student, onExpandClicked: () -> Unit) {
        this.student = student

        ivProfile.showProfileCircle(student.cardImageUrl, student.gender)
        ivArrow.show(R.drawable.ic_arrow_down)

        tvStudentName.text = student.fullName

        llProfile.setOnClickListener {
            // A visible spinner means `renderSchedule` has not run yet. Both branches toggle the
            // same way, but only this branch can request a load.
            if (pbLoading.visibility == View.VISIBLE) {
                if (llTodayClass.visibility == View.VISIBLE) {
                    llTodayClass.visibility = View.GONE
                    ivArrow.scaleY = 1f
                }
                else {
                    llTodayClass.visibility = View.VISIBLE
                    // A scaleY of -1 flips the down arrow so it points up while the list is
                    // expanded.
                    ivArrow.scaleY = -1f
                }

                if (!isLoaded) {
                    // Set before the callback, so taps during loading only toggle visibility and
                    // don't start another load.
                    isLoaded = true
                    onExpandClicked()
                }
            } else {
                if (llTodayClass.visibility == View.VISIBLE) {
                    llTodayClass.visibility = View.GONE
                    ivArrow.scaleY = 1f
                }
                else {
                    llTodayClass.visibility = View.VISIBLE
                    ivArrow.scaleY = -1f
                }
            }
        }
    }

    fun renderSchedule(enrollment: EnrollmentSemester,
                       today: Date,
                       todayOnlineClasses: List<OnlineClass>,
                       onScheduleClickedListener: (student: Student) -> Unit,
                       onOnlineClassClicked: (url: String) -> Unit) {
        // Hiding the spinner moves later header taps into the toggle-only branch.
        pbLoading.visibility = View.GONE

        // Clearing first means repeated calls replace the schedule instead of stacking copies.
        llTodayClass.removeAllViews()
        val todaySchedule = TodayClassScheduleWidgetView(llTodayClass.context)
        todaySchedule.initGuardianMode()
        todaySchedule.init(
            enrollment,
            today,
            todayOnlineClasses,
            { onScheduleClickedListener(student) },
            onOnlineClassClicked,
            true,
            false
        )
        llTodayClass.addView(todaySchedule)
    }
}
