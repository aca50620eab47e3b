package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * An instructor or student of a class group, also the author of a post or comment. position is
 * blank for students. colorCode, when set, is the background of the member's avatar.
 */
data class ClassMember(
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("position")
    val position: String = "",
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("lastName")
    val lastName: String = "",
    @SerializedName("facultyName")
    val facultyName: String = "",
    @SerializedName("profileImageUrl")
    val profileImageUrl: String = "",
    @SerializedName("colorCode")
    val colorCode: String? = null,
    // The section a student of a shared class belongs to
    @SerializedName("classMemberSectionInfo")
    val classMemberSectionInfo: ClassSharedSection? = null
)
