/*
 * Holds the access token Gson reads from a TrueMoney verification response, empty when absent.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class TrueMoneyPaymentVerification(
    @SerializedName("accessToken")
    val accessToken: String = ""
)
