/*
 * Gson model of a v3 event. Text fields default to blank, and contacts is read through a getter
 * that turns a JSON null into an empty list. ticketTypes keeps its null, so an event without
 * tickets can be told apart from one whose ticket list is empty.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * An event of the v3 events service. startedAt and endedAt are kept as the service's ISO date-time
 * text and turned into dates with toLocalDate() where they are shown. Text fields may be blank;
 * the detail screen hides a blank description, organizer or terms block.
 */
data class Event(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("startedAt")
    val startedAt: String = "",
    @SerializedName("endedAt")
    val endedAt: String = "",
    @SerializedName("venue")
    val venue: String = "",
    @SerializedName("coverImageUrl")
    val coverImageUrl: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("organizedBy")
    val organizedBy: String = "",
    @SerializedName("termAndCondition")
    val termAndCondition: String = "",
    @SerializedName("contacts")
    private val _contacts: List<EventContact>? = emptyList(),
    // Null when the event sells no tickets
    @SerializedName("ticketTypes")
    val ticketTypes: List<TicketType>? = null
) {
    /**
     * Gson writes a "contacts": null from the JSON into _contacts despite the default; this getter
     * reads it as an empty list.
     */
    val contacts: List<EventContact>
        get() = _contacts ?: emptyList()
}
