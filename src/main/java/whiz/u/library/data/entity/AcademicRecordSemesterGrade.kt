/*
 * Carries one course's grade as parsed by Gson, with every field defaulted; callers read the grade
 * trimmed and the name through localize.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

data class AcademicRecordSemesterGrade(
    @SerializedName("code") val code: String = "",
    @SerializedName("nameEn") val nameEn: String = "",
    @SerializedName("nameTh") val nameTh: String = "",
    @SerializedName("nameCn") val nameCn: String = "",
    @SerializedName("credit") val credit: Int = 0,
    @SerializedName("grade") private val _grade: String = "",
    @SerializedName("isSurveyed") val isSurveyed: Boolean = false,
    @SerializedName("surveyUrl") val surveyUrl: String = "",
) {
    /**
     * Computed on each read: " A " becomes "A", and the raw value stays unchanged.
     */
    val grade: String
        get() = _grade.trim()

    val localizedName: String get() = localize(nameEn, nameTh, nameCn)
}
