/*
 * Holds one news category as read by Gson from the v3 service, with a null-safe list of its items.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Today's news of one level (category): its name and icon, and the news in it. level is the key
 * the full list of that level is requested with.
 */
data class News(
    @SerializedName("level")
    val level: String = "",
    @SerializedName("levelName")
    val levelName: String = "",
    @SerializedName("iconUrl")
    val iconUrl: String = "",
    @SerializedName("news")
    private val _news: List<NewsDetail>? = emptyList()
) {
    /**
     * An explicit JSON null for news reads as an empty list here.
     */
    val news: List<NewsDetail>
        get() = _news ?: emptyList()
}
