/*
 * Gson-mapped model of one semester's record: the credit and GPA sums plus the courses graded in
 * it.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class AcademicRecordSemester(
    @SerializedName("semester")
    val semester: String = "",
    @SerializedName("creditSum")
    val creditSum: Double = 0.0,
    @SerializedName("gpaSum")
    val gpaSum: Double = 0.0,
    @SerializedName("courses")
    private val _courses: List<AcademicRecordSemesterGrade>? = emptyList(),
) {
    /**
     * Gives an empty list when the JSON sets courses to null.
     */
    val courses: List<AcademicRecordSemesterGrade>
        get() = _courses ?: emptyList()
}
