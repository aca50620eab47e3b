/*
 * Gson model pairing a nationality with a count and a color string, defaulting to empty strings
 * and zero.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

class NationalityQuantity(
     @SerializedName("nationality") val nationality: String = "",
     @SerializedName("quantity") val quantity : Int = 0,
     @SerializedName("nationalityColor") val nationalityColor: String = "",
)
