/*
 * Gson model of a term: id, semester label, and nullable start and end dates that default to
 * creation time.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

data class MultiTerm(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("startedAt") val startedAt: Date? = Date(),
    @SerializedName("endedAt") val endedAt: Date? = Date(),
    @SerializedName("semester") val semester: String = ""
)
