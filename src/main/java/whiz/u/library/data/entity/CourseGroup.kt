/*
 * Models a course group read from JSON by Gson, with each field mapped to the key of the same
 * name. Groups nest through subCourseGroups, and each level may also hold CurriculumCourse
 * entries, so a curriculum's structure forms a tree. The display name and description are derived
 * from the English and Thai fields through localize.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

/**
 * Every parameter has a default, so a missing JSON key keeps its empty or zero value.
 */
data class CourseGroup (
    @SerializedName("id")               val id:                     Long = 0L,
    @SerializedName("nameEn")           val nameEn:                 String = "",
    @SerializedName("nameTh")           val nameTh:                 String = "",
    @SerializedName("descriptionEn")    val descriptionEn:          String = "",
    @SerializedName("descriptionTh")    val descriptionTh:          String = "",
    @SerializedName("totalCreditEarned") val totalCreditEarned:     Double = 0.0,
    @SerializedName("totalCredit")      val totalCredit:            Double = 0.0,
    @SerializedName("subCourseGroups")  val subCourseGroups:        List<CourseGroup>? = listOf(),
    @SerializedName("courses")          val courses:                List<CurriculumCourse>? = listOf()
) {
    /**
     * Recomputed on each access rather than stored at construction.
     */
    val localizedName: String get() = localize(nameEn, nameTh, nameEn)
    /**
     * Unlike localizedName, this passes an extra false argument to localize.
     */
    val localizedDescription: String get() = localize(descriptionEn, descriptionTh, descriptionEn, false)
}
