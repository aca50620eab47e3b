/*
 * One Gson-read page of a level's news, with a null-safe items list.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * One page of the news of a level.
 */
data class NewsList(
    @SerializedName("items")
    private val _items: List<NewsDetail>? = emptyList()
) {
    /**
     * A null items array reads as empty.
     */
    val items: List<NewsDetail>
        get() = _items ?: emptyList()
}
