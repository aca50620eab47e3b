/*
 * Shows an event's attendee summary as two progress views, one for participants and one for
 * enrollments, scaled to the seat total, with the counts and a seat-total label beside them. The
 * layout is inflated on construction, so init must run afterwards to fill it in.
 */
package whiz.u.library.widget.event.attendee.summary

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_event_attendee_info_summary_chart.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate

class EventAttendeeInfoSummaryChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context,
    attrs, defStyleAttr) {
    init {
        inflate(R.layout.view_event_attendee_info_summary_chart)
    }

    fun init(participantAmount: Int, enrollmentAmount: Int, totalSeatAmount: Int) {
        // With unlimited seats, progress is scaled against the enrollment count instead
        val percent = 100 / if (totalSeatAmount == 0) enrollmentAmount.toDouble() else totalSeatAmount.toDouble()

        vAttendeeParticipant.finishedStrokeColor = AppColor.Primary().v500
        tvParticipantAmount.setTextColor(AppColor.Primary().v500)

        // With 50 seats, 10 participants and 20 enrolled, the factor is 2.0, giving progress 20
        // and 40. With 0 seats and 0 enrolled, the factor is infinite, 0 times it is NaN, and
        // toInt turns that into 0.
        vAttendeeParticipant.progress = (participantAmount * percent).toInt()
        vAttendeeEnrollment.progress = (enrollmentAmount * percent).toInt()

        tvParticipantAmount.text = participantAmount.toString()
        tvEnrollmentAmount.text = enrollmentAmount.toString()

        // Zero seats means unlimited, so the label shows the unlimited-seat text instead of a
        // count.
        if (totalSeatAmount == 0) {
            tvTotalSeatAmount.text = resources.getString(R.string.event_create_leave_it_blank_for_unlimited_seat)
        } else {
            tvTotalSeatAmount.text = resources.getQuantityString(
                R.plurals.event_attendee_info_summary_total_seat,
                totalSeatAmount,
                totalSeatAmount
            )
        }
    }
}
