/*
 * Carries the metadata block nested inside TrueMoneyPaymentData, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so a key missing from the JSON gives an empty value.
 */
data class TrueMoneyPaymentMetaData(
    @SerializedName("description") val description: String = "",
    @SerializedName("client_id") val clientId: String = "",
    @SerializedName("shop_id") val shopId: String = "",
    @SerializedName("user_mobile") val userMobile: String = "",
    @SerializedName("orion_channel") val orionChannel: String = "",
    @SerializedName("terminal_id") val terminalId: String = "",
    @SerializedName("payment_code") val paymentCode: String = ""
)
