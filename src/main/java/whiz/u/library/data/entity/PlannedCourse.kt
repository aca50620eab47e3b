/*
 * Wraps a course with payment, flag and section-availability data used in planning.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * flaggedType and selectedSectionIds are var, so they can be changed after parsing. The other
 * fields stay fixed.
 */
data class PlannedCourse(
        @SerializedName("course") val course         :Course = Course(),
        @SerializedName("isPaid") val isPaid         :Boolean = false,
        @SerializedName("flaggedType") var flaggedType    :String = "",
        @SerializedName("sectionAvailableCount") val sectionAvailableCount : Int = 0,
        @SerializedName("selectedSectionIds") var selectedSectionIds : MutableList<Long> = arrayListOf()
)
