/*
 * Pairs a gateway code with the request URL, mapped by Gson from the gatewayCode and requestUrl
 * keys.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class PaymentGatewayCheckout(
	@field:SerializedName("gatewayCode")
	val gatewayCode: String = "",
	@field:SerializedName("requestUrl")
	val requestUrl: String = ""
)
