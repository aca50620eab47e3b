/*
 * Gson maps a success flag and message, defaulting to false and empty text.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class ApiResult (
    @SerializedName("isSuccess")    val isSuccess:          Boolean = false,
    @SerializedName("message")      val message:            String = ""
)
