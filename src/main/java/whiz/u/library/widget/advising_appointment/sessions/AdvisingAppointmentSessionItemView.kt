/*
 * Row view for one advising session. Each constructor inflates the same layout into this view.
 * init fills the date, time range, interval and slot texts from the session and sends clicks to
 * the callback. init must run after construction before the row shows data. It can run again on a
 * recycled row, which overwrites every text and replaces the click listener.
 */
package whiz.u.library.widget.advising_appointment.sessions

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingSession
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAppointmentDateFormat
import whiz.u.library.extension.toAppointmentTime
import whiz.u.library.widget.general.USparkTextView

class AdvisingAppointmentSessionItemView:ConstraintLayout {

    constructor(context: Context): super(context){
        inflate(R.layout.view_advising_appointment_advising_session_item)
    }

    constructor(
        context: Context, attr: AttributeSet
    ): super(context, attr){
        inflate(R.layout.view_advising_appointment_advising_session_item)
    }


    constructor(
        context: Context, attr: AttributeSet, style: Int
    ): super(context, attr, style){
        inflate(R.layout.view_advising_appointment_advising_session_item)
    }

    fun init(advisingSession: AdvisingSession,
             onItemClicked: (AdvisingSession) -> Unit){
        // date is nullable; the safe call then yields null text, which blanks the field.
        findViewById<USparkTextView>(R.id.tvAppointmentDate).text =
            advisingSession.date?.toAppointmentDateFormat()

        // Start and end times are formatted separately, then passed as the two arguments of one
        // format string.
        findViewById<USparkTextView>(R.id.tvAppointmentStartTime).text =
            resources.getString(R.string.advising_appointment_session_time,
                advisingSession.startTime.toAppointmentTime(),
                advisingSession.endTime.toAppointmentTime())

        findViewById<USparkTextView>(R.id.tvSessionInterval).text =
            resources.getString(R.string.advising_appointment_session_interval,
                advisingSession.interval)

        // A count of zero uses the singular string with 0 substituted. Any other value goes to the
        // plural resource, which picks its form by quantity; for example, 3 selects the plural
        // form with 3 filled in.
        findViewById<USparkTextView>(R.id.tvSlot).text =
            if (advisingSession.totalSlot == 0)
                resources.getString(R.string.advising_appointment_slot_singular,
                    advisingSession.totalSlot)
            else
                resources.getQuantityString(R.plurals.advising_appointment_slot_count,
                    advisingSession.totalSlot,
                    advisingSession.totalSlot)


        // Captures this session; rebinding replaces the listener, so a recycled row reports the
        // session it currently shows.
        setOnClickListener { onItemClicked(advisingSession) }
    }
}
