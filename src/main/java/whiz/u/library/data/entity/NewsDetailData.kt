/*
 * Gson target for a block's data object. The file and items keys sit in nullable backing fields,
 * read through getters that never return null.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The data of one block of a news body (see NewsContent.type): text and level for a header, text
 * for a paragraph, file and caption for an image, items for a list. Keys a block does not use stay
 * at their defaults.
 */
data class NewsDetailData(
    @SerializedName("text")
    val text: String = "",
    // Header level, 1 for a main header
    @SerializedName("level")
    val level: Int = 0,
    @SerializedName("file")
    private val _file: File? = null,
    @SerializedName("caption")
    val caption: String = "",
    @SerializedName("items")
    private val _items: List<String>? = emptyList()
) {
    /**
     * An image block without a file object yields a File with an empty url.
     */
    val file: File
        get() = _file ?: File()

    val items: List<String>
        get() = _items ?: emptyList()

    /**
     * Only the url key of the file object is mapped.
     */
    data class File(
        @SerializedName("url")
        val url: String = ""
    )
}
