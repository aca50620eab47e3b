/*
 * Holds the transactionId key read from JSON, which stays empty when the key is absent.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class TrueMoneyPaymentResponse(
    @SerializedName("transactionId") val transactionId: String = ""
)
