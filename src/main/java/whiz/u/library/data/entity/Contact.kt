/*
 * Key and value string pair mapped from JSON fields by Gson.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class Contact(
        @SerializedName("key") val key: String = "",
        @SerializedName("value") val value: String = ""
)
