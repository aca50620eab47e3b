package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A kind of ticket an event offers. quantityAvailable is null when the number is not limited.
 */
data class TicketType(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("price")
    val price: Double = 0.0,
    @SerializedName("quantityAvailable")
    val quantityAvailable: Int? = null,
    @SerializedName("validUntil")
    val validUntil: Date = Date()
)
