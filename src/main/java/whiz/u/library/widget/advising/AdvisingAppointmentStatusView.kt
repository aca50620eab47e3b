/*
 * Shows one appointment as a row with its name and message. The row shows a right arrow and
 * becomes clickable only when the appointment is enabled.
 */
package whiz.u.library.widget.advising

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_advising_appointment_status.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingAppointment
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show

class AdvisingAppointmentStatusView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(R.layout.view_advising_appointment_status)
    }

    fun init(advisingAppointment: AdvisingAppointment, onAppointmentStatusClicked: () -> Unit) {

        tvAppointmentTitle.text = advisingAppointment.name
        tvAppointmentStatus.text = advisingAppointment.message

        // For a disabled appointment no click listener is set, and the arrow's visibility stays as
        // the layout defines it. AdvisingAppointmentAdvisingStatusBlock creates a new view for
        // each appointment, so no listener from an earlier call carries over there.
        if(advisingAppointment.isEnable){
            ivRightArrow.run {
                visibility = View.VISIBLE
                show(R.drawable.ic_right_arrow)
            }

            setOnClickListener{
                onAppointmentStatusClicked()
            }
        }
    }

}
