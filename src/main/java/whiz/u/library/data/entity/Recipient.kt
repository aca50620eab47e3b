/*
 * Gson-mapped recipient entry with two text fields and an amount.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * amount is a Double and defaults to 0.0.
 */
data class Recipient(
  @SerializedName("recipient") val recipient: String = "",
  @SerializedName("type") val type: String = "",
  @SerializedName("amount") val amount: Double = 0.0
)
