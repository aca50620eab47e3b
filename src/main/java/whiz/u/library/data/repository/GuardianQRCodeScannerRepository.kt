/*
 * Declares a single call that submits scanned QR content and returns a String result inside
 * LiveData.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapper

interface GuardianQRCodeScannerRepository {
    fun requestQRCode(qrCode: String): LiveData<DataWrapper<String>>
}
