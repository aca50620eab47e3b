/*
 * Models one advising message mapped by Gson, carrying an optional nested instructor alongside
 * flat copies of the instructor's English and Thai names and profile image URL.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

data class AdvisingLog(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("instructor")
    val instructor: Instructor? = null,
    @SerializedName("instructorFullNameEn")
    val instructorFullNameEn : String = "",
    @SerializedName("instructorFullNameTh")
    val instructorFullNameTh : String = "",
    @SerializedName("instructorProfileImageUrl")
    val instructorProfileImageUrl : String = "",
    @SerializedName("message")
    val message:String = "",
    @SerializedName("createdAt")
    val createdAt: Date = Date(),
    @SerializedName("updatedAt")
    val updatedAt: Date = Date(),
)
