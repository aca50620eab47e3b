package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A student on an attendance sheet. status (an AttendanceStatus.status, null or blank when not
 * checked) and method (an AttendanceMethod.method) change as the instructor checks the class; the
 * counts are the student's totals over the term.
 */
data class AttendanceClassMember(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("code")
    val code: String = "",
    @SerializedName("firstNameEn")
    val firstNameEn: String = "",
    @SerializedName("lastNameEn")
    val lastNameEn: String = "",
    @SerializedName("firstNameTh")
    val firstNameTh: String = "",
    @SerializedName("lastNameTh")
    val lastNameTh: String = "",
    @SerializedName("colorCode")
    val colorCode: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("method")
    var method: String? = null,
    @SerializedName("presentCount")
    val presentCount: Int = 0,
    @SerializedName("lateCount")
    val lateCount: Int = 0,
    @SerializedName("absentCount")
    val absentCount: Int = 0
)
