/*
 * Groups announcements under one channel, which has a name stored in three variants and one icon
 * URL.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

data class AnnouncementChannel(
    @SerializedName("channelEn")
    private val _channelEn: String = "",
    @SerializedName("channelTh")
    private val _channelTh: String = "",
    @SerializedName("channelCn")
    private val _channelCn: String = "",
    @SerializedName("iconUrl")
    val iconUrl: String = "",
    @SerializedName("announcements")
    private val _announcements: List<Announcement>? = emptyList()
) {
    /**
     * Passes the En, Th and Cn names to localize, in that order, on every read.
     */
    val channel: String
        get() = localize(_channelEn, _channelTh, _channelCn)
    /**
     * Falls back to an empty list when Gson stores null.
     */
    val announcements: List<Announcement>
        get() = _announcements ?: listOf()
}
