/*
 * Declares two transfer calls that take a Float amount and a deviceId; one also takes QR code
 * content.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface KrungsriEWalletTransferApi {
    fun transferToOwnerAccount(amount: Float, deviceId: String): Single<ApiResponse>

    fun transferToAccount(
        qrCodeContent: String,
        amount: Float,
        deviceId: String
    ): Single<ApiResponse>
}
