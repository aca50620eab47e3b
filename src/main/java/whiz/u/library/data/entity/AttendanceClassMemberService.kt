package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * One row of the body sent to record or edit a check: the student, the status given and how it was
 * taken.
 */
data class AttendanceClassMemberService(
    @SerializedName("id")
    val id: Long,
    @SerializedName("status")
    val status: String?,
    @SerializedName("method")
    val method: String?
)
