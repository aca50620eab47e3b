/*
 * Gson-mapped contact entry for an event, pairing a key and value with an icon URL.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class EventContact(
    @SerializedName("eventId")
    val eventId: Long = 0,
    @SerializedName("key")
    val key: String = "",
    @SerializedName("value")
    val value: String = "",
    @SerializedName("iconUrl")
    val iconUrl: String = ""
)
