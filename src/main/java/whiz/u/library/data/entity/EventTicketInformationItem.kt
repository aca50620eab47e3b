package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * One icon-and-text fact about a ticket, listed in the scan confirmation dialog.
 */
data class EventTicketInformationItem(
    @SerializedName("iconUrl")
    val iconUrl: String = "",
    @SerializedName("title")
    val title: String = ""
)
