package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Wallet balance in baht.
 */
data class BalanceResponse(
    @SerializedName("balance") val balance: Double = 0.0
)
