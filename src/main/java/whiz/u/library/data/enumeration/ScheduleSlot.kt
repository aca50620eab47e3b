package whiz.u.library.data.enumeration

import com.google.gson.annotations.SerializedName

/**
 * Schedule Slot Response
 */
data class ScheduleSlot(
        @SerializedName("dayNumber")
        val dayNumber: Int = 0,

        @SerializedName("startTime")
        val startTime: String = "",

        @SerializedName("endTime")
        val endTime: String = "",

        @SerializedName("color")
        var color: String = ""
)
