/*
 * Semester describes one academic term: its start and end dates and flags for whether it is
 * current or used for registration or advising.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Both Date defaults take the time the object is constructed.
 */
data class Semester(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("academicYear") val academicYear: Int = 0,
    @SerializedName("term") val term: Int = 0,
    @SerializedName("startedAt") val startedAt: Date = Date(),
    @SerializedName("endedAt") val endedAt: Date = Date(),
    @SerializedName("isCurrent") val isCurrent: Boolean = false,
    @SerializedName("isRegistrationSemester") val isRegistrationSemester: Boolean = false,
    @SerializedName("isAdvisingSemester") val isAdvisingSemester: Boolean = false
)
