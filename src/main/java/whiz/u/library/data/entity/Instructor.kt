package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The signed-in instructor ("v1/instructors/me"), stored as JSON after login. Faculty and
 * department names come in both languages and are localized by the screens. today is the
 * server's date when the profile was read, used to tell which exam period is running.
 */
data class Instructor(
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("lastName")
    val lastName: String = "",
    // Academic title such as "Dr."; may be blank
    @SerializedName("position")
    val position: String = "",
    // Gender code or name, read with getGender()
    @SerializedName("gender")
    val gender: String = "",
    // Replaced locally after the instructor uploads or removes a profile picture
    @SerializedName("profileImageUrl")
    var profileImageUrl: String = "",
    @SerializedName("today")
    val today: Date = Date(),
    @SerializedName("facultyImageUrl")
    val facultyImageUrl: String = "",
    @SerializedName("facultyNameEn")
    val facultyNameEn: String = "",
    @SerializedName("facultyNameTh")
    val facultyNameTh: String = "",
    @SerializedName("departmentNameEn")
    val departmentNameEn: String = "",
    @SerializedName("departmentNameTh")
    val departmentNameTh: String = ""
)
