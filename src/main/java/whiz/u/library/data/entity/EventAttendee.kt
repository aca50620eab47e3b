/*
 * Gson-mapped attendee profile whose display name is picked from its English and Thai forms.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

data class EventAttendee(
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("studentId")
    val studentId: Long = 0,
    @SerializedName("studentCode")
    val studentCode: String = "",
    @SerializedName("fullnameEn")
    val fullNameEn: String = "",
    @SerializedName("fullnameTh")
    val fullNameTh: String = "",
    @SerializedName("profileImageUrl")
    val profileImageUrl: String = "",
    @SerializedName("gender")
    val gender: String = ""
) {
    /**
     * Has no backing field, so Gson skips it; each read calls localize with fullNameEn as both
     * first and third arguments.
     */
    val fullName: String
        get() = localize(fullNameEn, fullNameTh, fullNameEn)
}
