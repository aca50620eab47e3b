/*
 * Gson model of a shared section or a member's section. The course name is stored in two languages
 * and localized on each read of courseName.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

/**
 * A section taught together with a class group, also used as a class member's section
 * information.
 */
data class ClassSharedSection(
    @SerializedName("sectionId")
    val sectionId: String = "",
    @SerializedName("courseCode")
    val courseCode: String = "",
    @SerializedName("courseNameEn")
    private val _courseNameEn: String = "",
    @SerializedName("courseNameTh")
    private val _courseNameTh: String = "",
    @SerializedName("sectionNumber")
    val sectionNumber: String = ""
) {
    /**
     * There is no third-language name here, so the English name is passed for it too, and only a
     * Thai display differs from English.
     */
    val courseName: String
        get() = localize(_courseNameEn, _courseNameTh, _courseNameEn)
}
