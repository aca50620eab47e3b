/*
 * Gson model of a curriculum course and the student's result in it. The display name is localized
 * on read, and the raw grade is normalized through a getter so screens never see null or padded
 * text.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

/**
 * A course of a curriculum with the student's result in it. status is a
 * CurriculumCourseStatusType.type; grade is blank until one is given.
 */
data class CurriculumCourse(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("nameEn")
    val nameEn: String = "",
    @SerializedName("nameTh")
    val nameTh: String = "",
    @SerializedName("credit")
    val credit: Double = 0.0,
    @SerializedName("grade")
    private val _grade: String? = "",
    @SerializedName("status")
    val status: String = ""
) {
    /**
     * English is passed as the third-language text, so only Thai differs from nameEn.
     */
    val localizedName: String
        get() = localize(nameEn, nameTh, nameEn)

    /**
     * Trimmed, and "" when the payload has none.
     */
    val grade: String
        get() = _grade?.trim().orEmpty()
}
