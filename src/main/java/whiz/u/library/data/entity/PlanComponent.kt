/*
 * Holds one plan component as parsed through Gson: a credit range plus advising, selected and
 * registered course data.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Only selectedCourses is mutable. Every parameter has a default, so Kotlin also generates a
 * no-argument constructor.
 */
data class PlanComponent (
        @SerializedName("creditMin") val creditMin: Double = 0.0,
        @SerializedName("creditMax") val creditMax: Double = 0.0,
        @SerializedName("advisingCourses") val advisingCourses: List<PlannedCourse> = emptyList(),
        @SerializedName("selectedCourses") val selectedCourses: MutableList<PlannedCourse> = arrayListOf(),
        @SerializedName("registeredSectionIds") val registeredSectionIds: List<Long> = emptyList()
)
