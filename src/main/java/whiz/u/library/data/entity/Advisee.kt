/*
 * Identifies an advisee by id, code and profile image URL, defaulting to zero or empty.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class Advisee(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("code") val code: String = "",
    @SerializedName("profileImageUrl") val profileImageUrl: String = ""
)
