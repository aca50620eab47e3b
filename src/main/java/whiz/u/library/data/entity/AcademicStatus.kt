/*
 * Describes an academic status with GPA and credit start and end values read from JSON; its name
 * goes through localize.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

data class AcademicStatus(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("nameEn") val nameEn: String = "",
    @SerializedName("nameTh") val nameTh: String = "",
    @SerializedName("gpaStarted") val gpaStarted: Double = 0.0,
    @SerializedName("gpaEnded") val gpaEnded: Double = 0.0,
    @SerializedName("creditStarted") val creditStarted: Double = 0.0,
    @SerializedName("creditEnded") val creditEnded: Double = 0.0
) {
    /**
     * nameEn fills both the first and the third argument, because this class has no Chinese name
     * field.
     */
    fun getCourses(): String = localize(nameEn, nameTh, nameEn)
}
