/*
 * Renders one attendee ticket: a blurred cover background, the attendee's photo, code and
 * upper-cased name, and then either a QR code or a queue sequence with a registration time. init
 * picks the mode from the ticket number and lets the matching render method toggle the two groups
 * of views. It then fills the shared fields and decides the ticket type label last, so init, not
 * the render method, sets that label's final visibility.
 */
package whiz.u.library.widget.event.ticket

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.EventTicket
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showBlurImage
import whiz.u.library.extension.showProfileCircle
import whiz.u.library.extension.toDP
import whiz.u.library.extension.toLocalDate
import whiz.u.library.extension.toSingleDate
import whiz.u.library.extension.toTime
import whiz.u.library.utility.generateSimpleQRCode
import whiz.u.library.widget.general.USparkTextView
import java.util.Date
import java.util.Locale

class EventTicketView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_ticket)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_ticket)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_event_ticket)
    }

    fun init(
        eventTicket: EventTicket, coverImageUrl: String, attendeeCode: String, attendeeName: String,
        attendeeGender: String, attendeeProfileImageUrl: String, ticketType: String?
    ) {
        // A null, empty or whitespace-only number selects the sequence view. The elvis only
        // satisfies the nullable type, since the false branch is reached only with a non-blank
        // number.
        when (eventTicket.number.isNullOrBlank()) {
            false -> renderTicketQRCode(eventTicket.number ?: "")
            true -> renderTicketSequence(eventTicket.sequence, eventTicket.purchasedAt)
        }

        findViewById<ImageView>(R.id.ivDivider).show(R.drawable.divider_event_ticket)
        findViewById<ImageView>(R.id.ivBackground).showBlurImage(coverImageUrl, 30)
        findViewById<ImageView>(R.id.ivProfile).showProfileCircle(attendeeProfileImageUrl, attendeeGender)
        findViewById<USparkTextView>(R.id.tvCode).text = attendeeCode
        // Upper-casing follows the device locale's rules; for example, a Turkish locale turns i
        // into a dotted capital I.
        findViewById<USparkTextView>(R.id.tvName).text = attendeeName.uppercase(Locale.getDefault())

        findViewById<USparkTextView>(R.id.tvTicketType).apply {
            // This runs after either render method, so in sequence mode a non-blank ticketType
            // shows the label again even though renderTicketSequence hid it.
            when (ticketType.isNullOrBlank()) {
                false -> {
                    visibility = VISIBLE
                    text = ticketType
                }

                true -> visibility = GONE
            }
        }
    }

    private fun renderTicketSequence(sequence: Int?, registeredAt: Date) {
        // This method and renderTicketQRCode each set the visibility of every view in both modes,
        // so a row recycled from the other mode shows no leftover views.
        findViewById<USparkTextView>(R.id.tvTicketType).visibility = GONE
        findViewById<RelativeLayout>(R.id.rlQrCode).visibility = GONE
        findViewById<USparkTextView>(R.id.tvRemark).visibility = GONE
        findViewById<View>(R.id.vBlank1).visibility = GONE

        findViewById<USparkTextView>(R.id.tvSequence).visibility = VISIBLE
        findViewById<USparkTextView>(R.id.tvRegisteredAt).visibility = VISIBLE

        findViewById<USparkTextView>(R.id.tvSequence).apply {
            // A null sequence shows the queuing string, and any number, including 0, is formatted
            // into the sequence string.
            text = when (sequence) {
                null -> resources.getString(R.string.event_detail_ticket_sequence_queuing)
                else -> resources.getString(R.string.event_detail_ticket_sequence, sequence)
            }
        }

        findViewById<USparkTextView>(R.id.tvRegisteredAt).apply {
            // Both !! throw a NullPointerException if toLocalDate returns null for the purchase
            // date, so that conversion must succeed.
            text = resources.getString(
                R.string.event_detail_ticket_registered_date_time,
                registeredAt.toLocalDate()!!.toSingleDate(),
                registeredAt.toLocalDate()!!.toTime(),
            )
        }
    }

    private fun renderTicketQRCode(ticketNumber: String) {
        findViewById<USparkTextView>(R.id.tvSequence).visibility = GONE
        findViewById<USparkTextView>(R.id.tvRegisteredAt).visibility = GONE

        findViewById<USparkTextView>(R.id.tvTicketType).visibility = VISIBLE
        findViewById<RelativeLayout>(R.id.rlQrCode).visibility = VISIBLE
        findViewById<USparkTextView>(R.id.tvRemark).visibility = VISIBLE
        findViewById<View>(R.id.vBlank1).visibility = VISIBLE

        // The bitmap side comes from 128 converted by toDP for this context and truncated to Int,
        // and the QR code is generated again on every bind.
        findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(ticketNumber.generateSimpleQRCode(128f.toDP(context).toInt()))
    }
}
