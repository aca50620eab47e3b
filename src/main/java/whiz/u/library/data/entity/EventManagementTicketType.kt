/*
 * Describes one kind of event ticket, with its name, description, price, available quantity and an
 * expiry date.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Every field has a default, so the class also builds without arguments; validUntil then holds the
 * moment of construction.
 */
data class EventManagementTicketType(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("price")
    val price: Double = 0.0,
    @SerializedName("quantity")
    val quantity: Long = 0,
    @SerializedName("validUntil")
    val validUntil: Date = Date()
)
