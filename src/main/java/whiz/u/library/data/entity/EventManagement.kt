/*
 * Gson-mapped event record holding times, venue, texts, publisher, audience group ids, contacts
 * and ticket types.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Times stay raw strings here; the lists default to null, so an absent key differs from an empty
 * array.
 */
data class EventManagement(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("startedAt")
    val startedAt: String = "",
    @SerializedName("endedAt")
    val endedAt: String = "",
    @SerializedName("venue")
    val venue: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("termAndCondition")
    val termAndCondition: String = "",
    @SerializedName("publisherId")
    val publisherId: String = "",
    @SerializedName("audienceGroupIds")
    val audienceGroupIds: List<String>? = null,
    @SerializedName("contacts")
    val contacts: List<Contact>? = null,
    @SerializedName("tickets")
    val tickets: List<EventManagementTicketType>? = null
)
