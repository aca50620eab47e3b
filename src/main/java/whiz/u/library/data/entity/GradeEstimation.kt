/*
 * Gson-mapped record of one course's estimated grade, weight and credit; these three are var so an
 * estimate can be changed in place.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

data class GradeEstimation(
    @SerializedName("courseCode") val courseCode: String = "",
    @SerializedName("courseNameEn") val courseNameEn: String = "",
    @SerializedName("courseNameTh") val courseNameTh: String = "",
    @SerializedName("courseNameCn") val courseNameCn: String = "",
    @SerializedName("estimatedGrade") var estimatedGrade: String? = null,
    @SerializedName("gradeWeight") var gradeWeight: Double = 0.0,
    @SerializedName("credit") var credit: Int = 0
) {
    /**
     * Recomputed on each read via localize, with the English name passed as both first and third
     * argument.
     */
    val courseName: String
        get() = localize(courseNameEn, courseNameTh, courseNameEn)
}
