/*
 * Gson-read group of courses that together meet one prerequisite option.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * One way to meet a course's prerequisite: all of these courses. A course lists its alternatives
 * as several Prerequisites.
 */
data class Prerequisite(
    @SerializedName("courses")
    private val _courses: List<Course>? = emptyList()
) {
    /**
     * A null courses array reads as empty.
     */
    val courses: List<Course>
        get() = _courses ?: emptyList()
}
