/*
 * Describes an advising session's date, time range, interval and slot count, with its slots read
 * into a nullable list.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

data class AdvisingSession(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("date")
    val date: Date? = null,
    @SerializedName("startTime")
    val startTime: String = "",
    @SerializedName("endTime")
    val endTime: String = "",
    @SerializedName("interval")
    val interval: Int = 0,
    @SerializedName("slots")
    val _slots: List<AdvisingSlot>? = listOf(),
    @SerializedName("totalSlot")
    val totalSlot: Int = 0,

    ) {
    /**
     * Returns an empty list when the JSON slots were null.
     */
    val slots: List<AdvisingSlot> get() = _slots ?: listOf()
}
