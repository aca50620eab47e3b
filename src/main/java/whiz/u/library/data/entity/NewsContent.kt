/*
 * Gson model of one news content block: a type string and its NewsDetailData payload.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class NewsContent(
    @SerializedName("type") val type: String = "",
    @SerializedName("data") val data: NewsDetailData = NewsDetailData()
)
