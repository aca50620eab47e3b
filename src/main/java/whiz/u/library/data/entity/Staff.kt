/*
 * Holds one staff member's record as Gson maps it from JSON, with each property bound to the key
 * named in its SerializedName annotation.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys leave strings empty and checkCount zero, while an
 * explicit JSON null still sets a string to null.
 */
data class Staff(
    @SerializedName("userId")
    val userId: String? = "",
    @SerializedName("code")
    val code: String? = "",
    @SerializedName("firstNameEn")
    val firstNameEn: String? = "",
    @SerializedName("firstNameTh")
    val firstNameTh: String? = "",
    @SerializedName("lastNameEn")
    val lastNameEn: String? = "",
    @SerializedName("lastNameTh")
    val lastNameTh: String? = "",
    @SerializedName("fullNameEn")
    val fullNameEn: String? = "",
    @SerializedName("fullNameTh")
    val fullNameTh: String? = "",
    @SerializedName("profileImageUrl")
    val profileImageUrl: String? = "",
    @SerializedName("checkCount")
    val checkCount: Int = 0
)
