/*
 * Shows one semester's registration result: a title, an optional student profile header, a
 * pull-to-refresh container, the schedule card, per-course detail rows and the tuition payment
 * status. Callers run init first to set the title, turn off the schedule controls and attach the
 * refresh callback, then call renderSchedule whenever data arrives. renderSchedule hands a
 * course-less schedule to renderEmptySchedule. Exam, planner and payment taps are forwarded to
 * lambdas supplied by the caller. showSwipeRefreshing and setSubTitle update the spinner and
 * subtitle separately.
 */
package whiz.u.library.widget.registration_result

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import kotlinx.android.synthetic.main.view_registration_result_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.PaymentStatus
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.toDP
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.widget.planner.schedule.PlannedScheduleDetailCourseView

class RegistrationResultActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // The synthetic references used below, such as tvTitle and vResultSchedule, resolve
        // against this inflated layout, so it must run before any other method.
        inflate(R.layout.view_registration_result_activity)
    }

    fun init(
        title: String,
        showStudentProfile: Boolean,
        student: Student? = null,
        onSwipeRefresh: () -> Unit,
    ) {
        tvTitle.text = title

        // Seat, heart, exam conflict, exam and more controls all start hidden; renderSchedule
        // turns exam back on, and more only on request, when courses exist.
        vResultSchedule.setIsSeatShown(isShown = false)
        vResultSchedule.setIsHeartButtonShown(isShown = false)
        vResultSchedule.setIsExamConflictShown(isShown = false)
        vResultSchedule.setIsExamShown(isShown = false)
        vResultSchedule.setIsMoreButtonShown(isShown = false)
        vResultSchedule.hideRegisterButton()

        srlContainer.setOnRefreshListener {
            onSwipeRefresh()
        }

        // When showStudentProfile is true, student must be non-null or the !! below throws.
        // Profile mode also hides the tuition button.
        if (showStudentProfile) {
            vStudentProfileHeader.isVisible = true
            vStudentProfileHeader.init(student!!)
            vTuitionPaymentStatus.hideShowTuitionButton()
        }
    }

    fun showSwipeRefreshing(isLoading: Boolean?) {
        // Null counts as not loading, so only an explicit true shows the spinner.
        srlContainer.isRefreshing = (isLoading == true)
    }

    fun renderSchedule(
        schedule: EnrollmentSemester,
        term: Int,
        academicYear: Int,
        paymentStatus: String,
        showMoreButton: Boolean,
        navigateToExamination: (examCondition: String, enrollmentSemester: EnrollmentSemester?) -> Unit,
        navigateToPlanner: (schedule: EnrollmentSemester) -> Unit,
        navigateToPayment: (status: String) -> Unit,
    ) {
        tvSemester.text = resources.getString(
            R.string.registration_result_term_and_year_place_holder,
            term,
            academicYear.toLocalizedYear()
        )
        cvSemester.isVisible = true

        vResultSchedule.isVisible = true
        // An empty course list gets the placeholder state; otherwise the real schedule is bound
        // with navigation callbacks.
        if (schedule.courses.isEmpty()) {
            renderEmptySchedule(term, academicYear)
        } else {
            vResultSchedule.init(
                name = resources.getString(R.string.registration_result_schedule_title),
                schedule = schedule,
                onScheduleClicked = { _, _, _ -> }, //gotoCalendarDetail
                onExamClicked = { examCondition, enrollmentSemester -> //gotoExamination
                    navigateToExamination(examCondition, enrollmentSemester)
                },
                onFavoriteClicked = { _, _, _ -> }, //navigateToSubjectPlanning
                onModifyClicked = { selectedSchedule -> //gotoMorePlannedSchedule
                    navigateToPlanner(selectedSchedule)
                },
                onScheduleButtonClicked = { //gotoPayment
                    navigateToPayment(paymentStatus)
                }
            )
            // Turned on again here because init hid it.
            vResultSchedule.setIsExamShown(isShown = true)

            if (showMoreButton) {
                vResultSchedule.setIsMoreButtonShown(isShown = true)
            }
        }

        vTuitionPaymentStatus.init(
            paymentStatus = paymentStatus,
            goToPayment = {
                navigateToPayment(paymentStatus)
            }
        )

        // Clearing first stops repeated renders from stacking duplicate rows. Rows follow course
        // code order, so codes B then A display as A then B.
        llDetail.removeAllViews()
        schedule.courses.sortedBy { it.code }.forEach {
            llDetail.addView(
                PlannedScheduleDetailCourseView(context).apply {
                    init(course = it)
                    setClassPaymentBackground(R.drawable.bg_payment_tuition_fee)
                    // Adds 16 dp of bottom padding to separate consecutive course rows.
                    setPadding(0, 0, 0, 16.toDP(context))
                }
            )
        }
        vTuitionPaymentStatus.isVisible = true
    }

    fun renderEmptySchedule(
        term: Int,
        academicYear: Int
    ) {
        vResultSchedule.apply {
            // The empty state uses muted contrast colors for the schedule button and binds a
            // default, course-less EnrollmentSemester.
            setScheduleButtonBackgroundColor(ContextCompat.getColor(context, R.color.contrastThird))
            setScheduleButtonTitleColor(ContextCompat.getColor(context, R.color.contrastSecondary))
            init(
                name = resources.getString(R.string.registration_result_schedule_title),
                schedule = EnrollmentSemester()
            )
        }

        vTuitionPaymentStatus.init(
            paymentStatus = PaymentStatus.NOT_AVAILABLE.status,
            goToPayment = {}
        )
    }

    /**
     * Subtitle visibility and content follow the state held in dataWrapper, via showViewState.
     */
    fun setSubTitle(dataWrapper: DataWrapper<*>?) {
        tvSubTitle.showViewState(dataWrapper)
    }
}
