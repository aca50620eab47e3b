package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A scheduled online session of a section (a Teams meeting). The period is shown only when both
 * times are known.
 */
data class OnlineClass(
    @SerializedName("sectionId")
    val sectionId: Long = 0L,
    @SerializedName("nameEn")
    val nameEn: String = "",
    @SerializedName("onlineClassUrl")
    val onlineClassUrl: String? = null,
    @SerializedName("startedAt")
    val startedAt: Date? = null,
    @SerializedName("endedAt")
    val endedAt: Date? = null
)
