/*
 * Holds attendance totals mapped by Gson: capacity, enrollment and participation overall, and then
 * enrollment and participation split into male and female. Each count is zero when the object is
 * built without arguments.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class EventOrganizerAttendeeInfoSummary(
    @SerializedName("capacityCount")
    val capacityCount: Int = 0,
    @SerializedName("enrollmentCount")
    val enrollmentCount: Int = 0,
    @SerializedName("participantCount")
    val participantCount: Int = 0,
    @SerializedName("maleEnrollmentCount")
    val maleEnrollmentCount: Int = 0,
    @SerializedName("maleParticipantCount")
    val maleParticipantCount: Int = 0,
    @SerializedName("femaleEnrollmentCount")
    val femaleEnrollmentCount: Int = 0,
    @SerializedName("femaleParticipantCount")
    val femaleParticipantCount: Int = 0
)
