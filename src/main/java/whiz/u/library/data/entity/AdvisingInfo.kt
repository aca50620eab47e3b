/*
 * Groups the credit limits, status flags and course and appointment lists of one advising response
 * that Gson parses.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class AdvisingInfo(
    @SerializedName("creditMin") val creditMin: Double,
    @SerializedName("creditMax") val creditMax: Double,
    @SerializedName("isAdvised") val isAdvised: Boolean = false,
    @SerializedName("isPaymentAllowed") val isPaymentAllowed: Boolean = false,
    @SerializedName("isRegistrationAllowed") val isRegistrationAllowed: Boolean = false,
    @SerializedName("advisingCourses") val _advisingCourses: List<AdvisingCourse>? = emptyList(),
    @SerializedName("predefinedCourses") val _predefinedCourses: List<AdvisingCourse>? = emptyList(),
    @SerializedName("advisingAppointments") val advisingAppointments: List<AdvisingAppointment>? = emptyList()) {

    /**
     * Gives an empty list in place of null, so callers need no null check; advisingAppointments
     * has no such getter and stays nullable.
     */
    val advisingCourses get() = _advisingCourses ?: listOf()
    val predefinedCourses get() = _predefinedCourses ?: listOf()
}
