package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Answer of "v1/todays": the server's date, which the timeline is requested for.
 */
data class TodayDateResponse(
    @SerializedName("today")
    val today: Date = Date()
)
