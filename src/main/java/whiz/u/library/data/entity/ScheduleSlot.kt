/*
 * Holds one timetable slot read by Gson; only color can change after construction.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class ScheduleSlot(
    @SerializedName("dayNumber") val dayNumber: Int = 0,
    @SerializedName("startTime") val startTime: String = "",
    @SerializedName("endTime") val endTime: String = "",
    @SerializedName("color") var color: String = ""
)
