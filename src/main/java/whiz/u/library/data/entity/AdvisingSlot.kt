/*
 * Describes one bookable advising slot with its time range, status, display colour (white by
 * default) and the advisee who booked it.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

data class AdvisingSlot(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("startTime")
    val startTime: String = "",
    @SerializedName("endTime")
    val endTime: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("colorCode")
    val colorCode: String = "#ffffff",
    @SerializedName("bookedBy")
    val bookedBy: Advisee = Advisee(),
    @SerializedName("date")
    var date: Date? = null
)
