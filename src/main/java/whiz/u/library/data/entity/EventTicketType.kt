package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A ticket type offered in the ticket list; it can be taken up to and including validUntil.
 */
data class EventTicketType(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("validUntil")
    val validUntil: Date = Date()
)
