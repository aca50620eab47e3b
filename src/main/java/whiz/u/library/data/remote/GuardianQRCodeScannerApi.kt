/*
 * Declares one call that sends a scanned QR code String and delivers an ApiResponse.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface GuardianQRCodeScannerApi {
    fun requestQRCode(qrCode: String): Single<ApiResponse>
}
