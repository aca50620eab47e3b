/*
 * Gson-mapped model of one calendar event with its time span, all-day flag, type, view level,
 * colour and three language variants each of title and description. The variants stay private and
 * are read only through title and description, which pass them to localize. Dates missing from the
 * data default to the moment the object is built.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date
import whiz.u.library.utility.localize

data class AcademicCalendarEvent(
    @SerializedName("viewLevel")
    val viewLevel: String = "",
    @SerializedName("isAllDay")
    val isAllDay: Boolean = false,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("startedAt")
    val startedAt: Date = Date(),
    @SerializedName("endedAt")
    val endedAt: Date = Date(),
    @SerializedName("titleEn")
    private val _titleEn: String = "",
    @SerializedName("titleTh")
    private val _titleTh: String = "",
    @SerializedName("titleCn")
    private val _titleCn: String = "",
    @SerializedName("descriptionEn")
    private val _descriptionEn: String = "",
    @SerializedName("descriptionTh")
    private val _descriptionTh: String = "",
    @SerializedName("descriptionCn")
    private val _descriptionCn: String = "",
    @SerializedName("colorCode")
    val colorCode: String = "#000000",
) {
    /**
     * Computed on each read, passing the En, Th and Cn variants in that order to localize.
     */
    val title: String get() = localize(_titleEn, _titleTh, _titleCn)
    /**
     * Follows the same En, Th, Cn argument order as title.
     */
    val description: String get() = localize(_descriptionEn, _descriptionTh, _descriptionCn)
}
