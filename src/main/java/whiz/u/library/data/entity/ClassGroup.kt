/*
 * Holds one class section as parsed from JSON by Gson, including its members and post counts, and
 * exposes a normalized id and a localized course name.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

/**
 * Gson fills fields by their SerializedName keys; both course names stay private, so callers read
 * them only through courseName.
 */
data class ClassGroup(
    @SerializedName("id") val _id: String = "",
    @SerializedName("colorCode") val colorCode: String,
    @SerializedName("courseCode") val courseCode: String,
    @SerializedName("courseNameEn") private val _courseNameEn: String,
    @SerializedName("courseNameTh") private val _courseNameTh: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("instructors") val instructors: List<ClassMember>,
    @SerializedName("totalPostCount") val totalPostCount: Int,
    @SerializedName("newPostCount") val newPostCount: Int,
    @SerializedName("sectionNumber") val sectionNumber: String,
    @SerializedName("students") val students: List<ClassMember>,
    @SerializedName("totalStudents") val totalStudents: Int,
    @SerializedName("sharedSectionCount") val sharedSectionCount: Int,
    @SerializedName("isSharedSection") val isSharedSection: Boolean
) {
    // Numeric ids are exposed as Long, anything else as the raw string
    val id: Any get() = (_id as String?)?.let { it.toLongOrNull() ?: it } ?: ""
    /**
     * Computed on each access by localize, which gets the English name as its first and third
     * arguments and the Thai name as its second.
     */
    val courseName: String get() = localize(_courseNameEn, _courseNameTh, _courseNameEn)
}
