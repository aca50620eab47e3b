/*
 * Pairs a code and a message read from JSON, each defaulting to an empty string.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class TrueMoneyPaymentStatus(
    @SerializedName("code") val code: String = "",
    @SerializedName("message") val message: String = ""
)
