/*
 * Gson model of the student list on one attendance sheet.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The attendance sheet of one check: its students.
 */
data class AttendanceClassMemberResponse(
    @SerializedName("students")
    private val _students: List<AttendanceClassMember>? = emptyList()
) {
    /**
     * A null "students" in the JSON reads as an empty list.
     */
    val students: List<AttendanceClassMember>
        get() = _students ?: emptyList()
}
