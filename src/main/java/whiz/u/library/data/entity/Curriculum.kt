/*
 * Models a curriculum read from JSON by Gson, holding its academic year, total credit and
 * top-level course groups. Its localized name and description are derived through localize in the
 * same way as CourseGroup.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

/**
 * Unlike CourseGroup's nested lists, courseGroups is declared non-null, with an empty list as its
 * default when the key is absent.
 */
data class Curriculum (
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("nameEn") val nameEn: String = "",
    @SerializedName("nameTh") val nameTh: String = "",
    @SerializedName("descriptionEn") val descriptionEn: String = "",
    @SerializedName("descriptionTh") val descriptionTh: String = "",
    @SerializedName("totalCredit") val totalCredit: Double = 0.0,
    @SerializedName("academicYear") val academicYear: Int = 0,
    @SerializedName("courseGroups") val courseGroups: List<CourseGroup> = listOf()
) {
    val localizedName: String get() = localize(nameEn, nameTh, nameEn)
    val localizedDescription: String get() = localize(descriptionEn, descriptionTh, descriptionEn, false)
}
