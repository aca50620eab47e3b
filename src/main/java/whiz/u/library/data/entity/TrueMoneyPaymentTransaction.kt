/*
 * Pairs a TrueMoney payment's status with its data for Gson, defaulting each to an empty instance.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class TrueMoneyPaymentTransaction(
    @SerializedName("status")
    val status: TrueMoneyPaymentStatus = TrueMoneyPaymentStatus(),
    @SerializedName("data")
    val data: TrueMoneyPaymentData = TrueMoneyPaymentData()
)
