/*
 * Gson maps a JSON status code and description into this record, both required.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class ApiGeneralResponse (
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("description") val description: String
)
