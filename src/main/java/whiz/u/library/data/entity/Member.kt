/*
 * Gson model of a class group's instructors and students. Both lists are exposed through getters
 * that never return null.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The members of a class group.
 */
data class Member(
    @SerializedName("instructors")
    private val _instructors: List<ClassMember>? = emptyList(),
    @SerializedName("students")
    private val _students: List<ClassMember>? = emptyList()
) {
    /**
     * A JSON null reads as an empty list, so callers can iterate without a null check.
     */
    val instructors: List<ClassMember>
        get() = _instructors ?: emptyList()

    val students: List<ClassMember>
        get() = _students ?: emptyList()
}
