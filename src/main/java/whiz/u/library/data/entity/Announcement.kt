/*
 * Holds one announcement as Gson parses it from JSON, with each property bound to its JSON key
 * through SerializedName. Every constructor parameter has a default, so keys missing from the
 * payload keep them, and the three dates then hold the time the object was built.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Announcement(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("coverImage")
    val coverImage: String = "",
    @SerializedName("htmlBody")
    val htmlBody: String = "",
    @SerializedName("detailWebUrl")
    val detailWebUrl: String = "",
    @SerializedName("isFlagged")
    val isFlagged: Boolean = false,
    @SerializedName("widgetOnClickedURL")
    val widgetOnClickedUrl: String = "",
    @SerializedName("createdBy")
    val createdBy: String = "",
    @SerializedName("createdAt")
    val createdAt: Date = Date(),
    @SerializedName("startedAt")
    val startedAt: Date = Date(),
    @SerializedName("expiredAt")
    val expiredAt: Date = Date(),
    @SerializedName("topic")
    private val _topic: AnnouncementTopic? = AnnouncementTopic()
) {
    /**
     * Gson can write null into _topic when the payload holds an explicit null, so this getter
     * substitutes a new empty AnnouncementTopic and callers never receive null.
     */
    val topic: AnnouncementTopic
        get() = _topic ?: AnnouncementTopic()
}
