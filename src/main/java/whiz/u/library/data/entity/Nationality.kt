/*
 * Gson model of a nationality: a nullable id plus nameEn and nameTh, both empty by default.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

class Nationality(
    @SerializedName("id") val id: String? = "",
    @SerializedName("nameEn") val nameEn: String = "",
    @SerializedName("nameTh") val nameTh: String = "",
)
