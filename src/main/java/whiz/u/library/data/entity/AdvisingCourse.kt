/*
 * Holds one advising course that Gson reads from JSON, with English and Thai names and credit
 * values; flaggedType is its only var, so only that field can change after parsing.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

data class AdvisingCourse(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("flaggedId") val flaggedId: Long = 0L,
    @SerializedName("code") val code: String = "",
    @SerializedName("nameEn") val nameEn: String = "",
    @SerializedName("nameTh") val nameTh: String = "",
    @SerializedName("credit") val credit: Double = 0.0,
    @SerializedName("creditSum") val creditSum: Double = 0.0,
    @SerializedName("flaggedType") var flaggedType: String = "") {

    /**
     * Worked out on each access by localize, with nameEn passed as both the first and third
     * argument.
     */
    val name get() = localize(nameEn, nameTh, nameEn)
}
