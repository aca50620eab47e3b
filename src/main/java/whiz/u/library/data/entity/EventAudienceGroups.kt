/*
 * Links an event id to one audience group id; a JSON null still gives null.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class EventAudienceGroups(
    @SerializedName("eventId")
    val eventId: Long = 0,
    @SerializedName("audienceGroupId")
    val audienceGroupId: String? = ""
)
