/*
 * Gson maps a JSON body with code, message, status code and an untyped data payload, and data
 * hands that payload back as JSON text for callers to parse into their own type.
 */
package whiz.u.library.data.entity

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class ApiResponseX(
    @SerializedName("code")         val code:           String = "",
    @SerializedName("message")      val message:        String = "",
    @SerializedName("data")         private val _data:  Any? = "",
    @SerializedName("statusCode")   var statusCode:     Int = 0
) {
    // Raw payload re-serialized as a JSON string
    val data: String
        get() = Gson().toJson(_data)
}
