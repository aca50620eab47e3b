package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A ticket the attendee holds. A ticket without a number is shown by its queue sequence (null when
 * not assigned) and purchase time instead of a QR code.
 */
data class EventTicket(
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("sequence")
    val sequence: Int? = null,
    @SerializedName("purchasedAt")
    val purchasedAt: Date = Date()
)
