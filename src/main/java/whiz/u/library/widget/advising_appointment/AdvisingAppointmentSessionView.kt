/*
 * A LinearLayout row that shows one appointment's title, date range and session count and reports
 * taps through a callback. A recycled row can be passed to init again. Each call overwrites the
 * texts and replaces the click listener.
 */
package whiz.u.library.widget.advising_appointment

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingAppointment
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAppointmentDateFormat
import whiz.u.library.utility.localize
import whiz.u.library.widget.general.USparkTextView

class AdvisingAppointmentSessionView : LinearLayout {
    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_advising_appointment_session_item)
    }

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        inflate(R.layout.view_advising_appointment_session_item)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advising_appointment_session_item)
    }

    fun init(
        advisingAppointment: AdvisingAppointment,
        onItemClicked: (AdvisingAppointment) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvAppointmentSessionTitle).text =
            localize(advisingAppointment.nameEn, advisingAppointment.nameTh, advisingAppointment.nameEn)
        // The no-session message is shown only when both ends are null. Otherwise each end is
        // formatted with toAppointmentDateFormat and the two are joined with " - ".
        if(advisingAppointment.startedAt == null && advisingAppointment.endedAt == null) {
            findViewById<USparkTextView>(R.id.tvAppointmentPeriod).text = resources.getString(R.string.advising_appointment_no_session)
        } else {
            findViewById<USparkTextView>(R.id.tvAppointmentPeriod).text = "${advisingAppointment.startedAt?.toAppointmentDateFormat()} - ${advisingAppointment.endedAt?.toAppointmentDateFormat()}"
        }
        // A count of 0 uses the singular string resource with 0 as its argument. Any other count
        // goes to the plurals resource, where the quantity picks the grammatical form for the
        // locale; for example, 3 selects the "other" form in English.
        findViewById<USparkTextView>(R.id.tvSession).text = if (advisingAppointment.totalSession == 0) {
            resources.getString(R.string.advising_appointment_session_singular, advisingAppointment.totalSession)
        } else {
            resources.getQuantityString(R.plurals.advising_appointment_session_count, advisingAppointment.totalSession, advisingAppointment.totalSession)
        }

        // The listener captures the appointment passed to this call, so a rebound row reports its
        // current item and not one from an earlier binding.
        setOnClickListener {
            onItemClicked.invoke(advisingAppointment)
        }
    }
}
