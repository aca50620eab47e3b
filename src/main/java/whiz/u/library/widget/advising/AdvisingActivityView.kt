/*
 * Shows an advising screen inside a swipe-to-refresh container, with a title, three status
 * indicators, a course list and appointment rows. The host calls init once to set the title and
 * the refresh callback. It then drives the view with setSwipeRefreshLayout, showUpdatedText and
 * renderAdvisingInfo as data arrives. Appointment clicks come back from
 * AdvisingAppointmentAdvisingStatusBlock and are forwarded with the appointment's name and id.
 */
package whiz.u.library.widget.advising

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.view_advising_activity.view.*
import kotlinx.android.synthetic.main.view_advising_appointment_advising_status_block.view.llAdvisingStatus

import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingCourse
import whiz.u.library.data.entity.AdvisingInfo
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.toLocalizedYear

class AdvisingActivityView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflating in the init block gives every constructor the inflated layout, so the
        // synthetic view references work whichever constructor was used.
        inflate(R.layout.view_advising_activity)
    }

    fun init(title: String, term: Int, academicYear: Int, onRefresh: () -> Unit) {
        // The string resource is formatted with the title, the term and the localized year, in
        // that order.
        tvTitle.text = resources.getString(R.string.general_title_screen_with_term_and_year,title,term,academicYear.toLocalizedYear())
        srlAdvising.setOnRefreshListener {
            onRefresh()
        }
    }

    fun showUpdatedText(data: DataWrapper<out Any>?) {
        tvLatestUpdated.showViewState(data)
    }

    fun setSwipeRefreshLayout(isLoading: Boolean?) {
        // A null loading state counts as not loading, so the refresh spinner stops.
        srlAdvising.isRefreshing = isLoading == true
    }

    fun renderAdvisingInfo(advisingInfo: AdvisingInfo, onAppointmentStatusClicked: (String, Long) -> Unit) {
        setStatus(ivAdvised, advisingInfo.isAdvised)
        setStatus(ivPreRegistration, advisingInfo.isRegistrationAllowed)
        setStatus(ivPayment, advisingInfo.isPaymentAllowed)

        // The course block appears only when advisingCourses has entries, so predefined courses
        // alone are not shown. Sections are only ever made visible here, and an empty list leaves
        // an already shown section as it was.
        if (advisingInfo.advisingCourses.isNotEmpty()) {
            tvAdvisingCourseTopic.visibility = View.VISIBLE
            // Predefined courses come first; for example, 2 predefined and 3 advising courses give
            // a list of 5, with the predefined ones at indexes 0 and 1.
            val advisingCourses = arrayListOf<AdvisingCourse>()
                .apply {
                    addAll(advisingInfo.predefinedCourses)
                    addAll(advisingInfo.advisingCourses)
                }
            vAdvisingCourseBlockGroup.run {
                visibility = View.VISIBLE
                init(advisingCourses)
            }
        }
        if (!advisingInfo.advisingAppointments.isNullOrEmpty()) {
            val appointments = advisingInfo.advisingAppointments
            tvAdvisingAppointmentTitle.visibility = View.VISIBLE
            vAdvisingAppointmentStatus.run {
                // Clearing the old rows first stops a repeated render from adding a second copy of
                // every appointment, because the block's init only appends.
                llAdvisingStatus.removeAllViews()
                for (appointment in appointments) {
                    this@AdvisingActivityView.vAdvisingAppointmentStatus.init(appointment) {
                        // Each row's lambda captures its own appointment, so a click reports that
                        // appointment's name and id.
                        onAppointmentStatusClicked(appointment.name, appointment.id)
                    }
                }
                visibility = View.VISIBLE
            }
        }
    }

    fun setAdvisingStatusVisibility(isVisible: Boolean) {
        if (isVisible) {
            tvStatusTitle.visibility = View.VISIBLE
            llStatus.visibility = View.VISIBLE
        } else {
            tvStatusTitle.visibility = View.GONE
            llStatus.visibility = View.GONE
        }
    }

    private fun setStatus(image: ImageView, isAllow: Boolean) {
        val background: Drawable? = if (isAllow) {
            ContextCompat.getDrawable(context, R.drawable.bg_allowed)
        } else {
            ContextCompat.getDrawable(context, R.drawable.bg_unallowed)
        }
        image.background = background
    }
}
