/*
 * Holds one payment option mapped from JSON by Gson, with each serialized name matching its
 * property name.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so the three dates default to the time of construction, and the
 * nullable paidAt still defaults to a date.
 */
data class PaymentOption(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("isPaymentAvailable")
    val isPaymentAvailable: Boolean = false,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("amount")
    val amount: Float = 0.0f,
    @SerializedName("periodStartedAt")
    val periodStartedAt: Date = Date(),
    @SerializedName("periodEndedAt")
    val periodEndedAt: Date = Date(),
    @SerializedName("isPaid")
    val isPaid: Boolean = false,
    @SerializedName("paidBy")
    val paidBy: String = "",
    @SerializedName("paidAt")
    val paidAt: Date? = Date()
)
