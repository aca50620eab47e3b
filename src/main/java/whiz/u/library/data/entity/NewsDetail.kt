/*
 * Maps one news item from the service's JSON through Gson. The publisher object sits in a nullable
 * backing field and is read only through the publisher getter, so callers always get a Publisher.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A news item of the v3 news service. content is the article body as JSON text, a list of blocks
 * read into NewsContent. A non-blank widgetOnClickedUrl opens in a browser instead of the in-app
 * detail screen. startedAt is the service's ISO date-time text (read with toLocalDate()).
 */
data class NewsDetail(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("coverImage")
    val coverImage: String = "",
    @SerializedName("publisher")
    private val _publisher: Publisher? = null,
    @SerializedName("startedAt")
    val startedAt: String = "",
    @SerializedName("content")
    val content: String = "",
    // Flagged news is shown in the pinned strip above the news levels
    @SerializedName("isFlagged")
    val isFlagged: Boolean = false,
    // Priority among flagged news, higher first
    @SerializedName("level")
    val level: Int = 0,
    @SerializedName("widgetOnClickedUrl")
    val widgetOnClickedUrl: String = ""
) {
    /**
     * Never null: news without a publisher gets one with an empty name.
     */
    val publisher: Publisher
        get() = _publisher ?: Publisher()

    /**
     * Nested publisher record; only the name key is mapped, and it defaults to an empty string
     * when the key is absent.
     */
    data class Publisher(
        @SerializedName("name")
        val name: String = ""
    )
}
