/*
 * Holds one payment record as Gson reads it from JSON, with each property bound to its snake_case
 * key by @SerializedName and a nested metadata object.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and keys missing
 * from the JSON keep empty strings, 0f, null dates or an empty metadata instance.
 */
data class TrueMoneyPaymentData(
    @SerializedName("payment_id") val paymentId: String = "",
    @SerializedName("isv_payment_ref") val isvPaymentRef: String = "",
    @SerializedName("isv") val isv: String = "",
    @SerializedName("merchant") val merchant: String = "",
    @SerializedName("amount") val amount: Float = 0f,
    @SerializedName("currency") val currency: String = "",
    @SerializedName("customer") val customer: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("response_code") val responseCode: String = "",
    @SerializedName("response_message") val responseMessage: String = "",
    @SerializedName("refunded") val refunded: String = "",
    @SerializedName("created") val created: Date? = null,
    @SerializedName("updated") val updated: Date? = null,
    @SerializedName("metadata") val metadata: TrueMoneyPaymentMetaData = TrueMoneyPaymentMetaData()
)
