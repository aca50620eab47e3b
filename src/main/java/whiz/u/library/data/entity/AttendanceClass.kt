package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One attendance check of a class. status is the signed-in student's AttendanceStatus.status; the
 * counts are the instructor's totals for the check.
 */
data class AttendanceClass(
    @SerializedName("id")
    val _id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("checkedAt")
    val checkedAt: Date = Date(),
    @SerializedName("presentCount")
    val presentCount: Int = 0,
    @SerializedName("lateCount")
    val lateCount: Int = 0,
    @SerializedName("absentCount")
    val absentCount: Int = 0
) {
    /**
     * The v1 service numbers checks, the v3 one names them with text ids: a numeric id reads as a
     * Long, any other as the String.
     */
    val id: Any
        get() = _id.toLongOrNull() ?: _id
}
