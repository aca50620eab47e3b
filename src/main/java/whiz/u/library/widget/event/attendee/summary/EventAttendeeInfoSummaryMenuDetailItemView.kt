/*
 * Shows one titled row of an attendee summary menu, with participant and enrollment counts; the
 * layout is inflated on construction and init fills it.
 */
package whiz.u.library.widget.event.attendee.summary

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_event_attendee_info_summary_menu_detail_item.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate

class  EventAttendeeInfoSummaryMenuDetailItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context,
    attrs, defStyleAttr) {
    init {
        inflate(R.layout.view_event_attendee_info_summary_menu_detail_item)
    }

    /**
     * Only the participant count takes the primary color; the title and enrollment text keep their
     * layout styling.
     */
    fun init(title: String, participantAmount: Int, enrollmentAmount: Int) {
        tvTitle.text = title

        tvParticipantAmount.setTextColor(AppColor.Primary().v500)
        tvParticipantAmount.text = participantAmount.toString()
        tvEnrollmentAmount.text = enrollmentAmount.toString()
    }
}
