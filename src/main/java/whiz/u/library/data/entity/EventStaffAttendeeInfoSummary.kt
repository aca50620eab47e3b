package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Attendance totals of an event as a staff member sees them, with the check-ins this staff member
 * made.
 */
data class EventStaffAttendeeInfoSummary(
    @SerializedName("participantCount")
    val participantCount: Int = 0,
    @SerializedName("enrollmentCount")
    val enrollmentCount: Int = 0,
    @SerializedName("checkInCount")
    val checkInCount: Int = 0
)
