/*
 * Renders one advising appointment slot as a row with start and end times, a status label, the
 * booking student's picture and a status-colored card, and wires the tap callbacks. Each
 * constructor inflates the same layout, so either init overload can run right after construction,
 * and init must run before the row shows any data. The first overload localizes known status
 * codes, shows a circular picture and blocks row taps for completed or absent slots. The second
 * shows the raw status, loads the picture with show instead, guards color parsing and always
 * reports both the slot and its session.
 */
package whiz.u.library.widget.advising_appointment.time_slot

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingSession
import whiz.u.library.data.entity.AdvisingSlot
import whiz.u.library.data.enumeration.AdvisingAppointmentSlotApiStatus
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showProfileCircular
import whiz.u.library.extension.toAppointmentTime
import whiz.u.library.utility.localize
import whiz.u.library.widget.general.USparkTextView

/**
 * Calling init again on a reused view overwrites the texts, the picture visibility and the
 * listeners, but a blank or unparsable colorCode leaves the card color from the slot shown before.
 */
class AdvisingAppointmentSlotItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_appointment_slot_item)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        inflate(R.layout.view_advising_appointment_slot_item)
    }

    constructor(
        context: Context,
        attr: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attr, defStyleAttr) {
        inflate(R.layout.view_advising_appointment_slot_item)
    }

    fun init(
        advisingSlot: AdvisingSlot,
        onItemClicked: (AdvisingSlot) -> Unit,
        onStudentImageClicked: (Long) -> Unit
    ) {
        // Both times are formatted by toAppointmentTime and then placed into their string
        // resources.
        findViewById<USparkTextView>(R.id.tvAppointmentStartTime).text = resources.getString(
            R.string.advising_appointment_session_start_time,
            advisingSlot.startTime.toAppointmentTime()
        )
        findViewById<USparkTextView>(R.id.tvAppointmentEndTime).text = resources.getString(
            R.string.advising_appointment_session_end_time,
            advisingSlot.endTime.toAppointmentTime()
        )
        // The raw status string is compared with each enum's status value, and a matching one is
        // passed to localize together with its resource label. An unknown code, ABSENT included,
        // is shown exactly as received.
        findViewById<USparkTextView>(R.id.tvSlotStatus).text = when (advisingSlot.status) {
            AdvisingAppointmentSlotApiStatus.AVAILABLE.status -> {
                localize(advisingSlot.status, resources.getString(R.string.advising_appointment_select_status_dialog_available), advisingSlot.status)
            }
            AdvisingAppointmentSlotApiStatus.BOOKED.status -> {
                localize(advisingSlot.status, resources.getString(R.string.advising_appointment_select_status_dialog_booked), advisingSlot.status)
            }
            AdvisingAppointmentSlotApiStatus.CANCELLED.status -> {
                localize(
                    advisingSlot.status, resources.getString(R.string.advising_appointment_select_status_dialog_cancelled), advisingSlot.status
                )
            }
            AdvisingAppointmentSlotApiStatus.COMPLETED.status -> {
                localize(
                    advisingSlot.status, resources.getString(R.string.advising_appointment_select_status_dialog_complete), advisingSlot.status
                )
            }
            else -> {
                advisingSlot.status
            }
        }

        if (advisingSlot.bookedBy == null) {
            // INVISIBLE rather than GONE keeps the picture's space, so rows with and without a
            // booking line up.
            findViewById<RelativeLayout>(R.id.cvStudentImage).visibility = View.INVISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.cvStudentImage).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivStudentImage).showProfileCircular(
                advisingSlot.bookedBy.profileImageUrl
            )
        }

        // A blank colorCode skips parsing here, so the card keeps its current background.
        if (advisingSlot.colorCode.isNotBlank()) {
            findViewById<CardView>(R.id.cvSlotStatus).setCardBackgroundColor(
                Color.parseColor(advisingSlot.colorCode)
            )
        }

        // The !! depends on the container being visible only when bookedBy is set, because a view
        // left INVISIBLE above gets no taps.
        findViewById<RelativeLayout>(R.id.cvStudentImage).setOnClickListener {
            onStudentImageClicked(advisingSlot.bookedBy!!.id)
        }

        // For example, a slot whose status equals COMPLETED gets the empty listener, which
        // replaces any listener from an earlier slot, so the row no longer calls onItemClicked.
        if (advisingSlot.status != AdvisingAppointmentSlotApiStatus.COMPLETED.status && advisingSlot.status != AdvisingAppointmentSlotApiStatus.ABSENT.status) {
            setOnClickListener {
                onItemClicked(advisingSlot)
            }
        } else {
            setOnClickListener {  }
        }

    }

    /**
     * Used where the tap needs the surrounding session as well as the slot.
     */
    fun init(
        advisingSlot: AdvisingSlot,
        advisingSession: AdvisingSession,
        onSlotClicked: (AdvisingSlot, AdvisingSession) -> Unit,
    ) {
        findViewById<USparkTextView>(R.id.tvAppointmentStartTime).text = resources.getString(
            R.string.advising_appointment_session_start_time,
            advisingSlot.startTime.toAppointmentTime()
        )
        findViewById<USparkTextView>(R.id.tvAppointmentEndTime).text = resources.getString(
            R.string.advising_appointment_session_end_time,
            advisingSlot.endTime.toAppointmentTime()
        )
        // The status is shown as received, with no localization.
        findViewById<USparkTextView>(R.id.tvSlotStatus).text = advisingSlot.status
        if (advisingSlot.bookedBy == null) {
            findViewById<RelativeLayout>(R.id.cvStudentImage).visibility = View.INVISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.cvStudentImage).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivStudentImage).show(
                advisingSlot.bookedBy.profileImageUrl
            )
        }
        // An empty or malformed colorCode leaves the card's background as it was, because
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, and an index
        // error on empty text.
        try {
            findViewById<CardView>(R.id.cvSlotStatus).setCardBackgroundColor(
                Color.parseColor(
                    advisingSlot.colorCode
                )
            )
        } catch (e: Exception) {
            // keep the current background
        }
        // Unlike the first overload, the row stays tappable whatever the slot's status is.
        setOnClickListener {
            onSlotClicked(advisingSlot, advisingSession)
        }
    }
}
