/*
 * Declares wallet calls, most of which take a deviceId String; listRecentTransaction takes
 * nothing, and validateQRCode takes the scanned content.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface KrungsriEWalletApi {

    fun changePin(deviceId: String): Single<ApiResponse>

    fun closeAccount(deviceId: String): Single<ApiResponse>

    fun validateQRCode(content: String): Single<ApiResponse>

    fun getBalance(deviceId: String): Single<ApiResponse>

    fun getHistoryUrl(deviceId: String): Single<ApiResponse>

    fun listRecentTransaction(): Single<ApiResponse>

    /**
     * Registration sends a phone number together with the same deviceId that the other wallet
     * calls use.
     */
    fun registerKrungsriEWallet(
        phoneNumber: String,
        deviceId: String,
    ): Single<ApiResponse>

}
