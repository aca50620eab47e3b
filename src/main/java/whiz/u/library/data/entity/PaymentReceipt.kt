/*
 * Holds one payment receipt parsed from JSON by Gson, with a title in two languages, while number,
 * paidBy, paidAt and url default to null when absent.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date
import whiz.u.library.utility.localize

data class PaymentReceipt(
    @SerializedName("titleEn")
    val titleEn: String = "",
    @SerializedName("titleTh")
    val titleTh: String = "",
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("amount")
    val amount: Float = 0.0f,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("paidBy")
    val paidBy: String? = null,
    @SerializedName("paidAt")
    val paidAt: Date? = null,
    @SerializedName("url")
    val url: String? = null
) {
    /**
     * Has no backing field, so it is worked out again from localize on each read and never stored.
     */
    val title: String
        get() = titleEn.localize(titleTh, titleEn, false)
}
