/*
 * Gson-mapped item with four string fields, each defaulting to an empty string.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The trailing comma after the last parameter is allowed by Kotlin and has no effect.
 */
data class RecentTransaction(
  @SerializedName("profileImageUrl") val profileImageUrl: String = "",
  @SerializedName("title") val title: String = "",
  @SerializedName("reference") val reference: String = "",
  @SerializedName("type") val type: String = "",
)
