/*
 * Groups class groups under a semester number and year, read by Gson from JSON whose list key is
 * classGroupes.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class ClassCollaborationSemester(
    @SerializedName("classGroupes") val classGroups: List<ClassGroup>,
    @SerializedName("semester") val semester: Int,
    @SerializedName("year") val year: Int,
)
