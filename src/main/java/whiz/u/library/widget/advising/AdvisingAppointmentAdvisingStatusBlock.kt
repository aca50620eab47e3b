/*
 * Holds the appointment rows in llAdvisingStatus. Each init call creates one
 * AdvisingAppointmentStatusView for the given appointment and appends it, so rows pile up in call
 * order.
 */
package whiz.u.library.widget.advising

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_advising_appointment_advising_status_block.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingAppointment
import whiz.u.library.extension.inflate

class AdvisingAppointmentAdvisingStatusBlock : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(R.layout.view_advising_appointment_advising_status_block)
    }

    fun init(advisingAppointment: AdvisingAppointment, onAppointmentClicked: () -> Unit) {
        llAdvisingStatus.run {
            val advisingStatusView = AdvisingAppointmentStatusView(context)
            // The row's click is passed straight on to onAppointmentClicked. Nothing is removed
            // here, so the caller must empty llAdvisingStatus before it renders again.
            advisingStatusView.init(advisingAppointment){
                onAppointmentClicked()
            }
            addView(advisingStatusView)
        }
    }

}
