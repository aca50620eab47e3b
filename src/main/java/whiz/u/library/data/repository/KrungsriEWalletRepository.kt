/*
 * Declares the e-wallet account lifecycle: registration with a phone number, PIN change, closing,
 * balance, a history URL and recent transactions, plus QR validation that resolves a Recipient.
 * Every account operation takes a deviceId; validateQRCode and listRecentTransaction take none.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.BalanceResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.KrungsriEWalletResponse
import whiz.u.library.data.entity.RecentTransaction
import whiz.u.library.data.entity.Recipient

interface KrungsriEWalletRepository {
    fun registerKrungsriEWallet(phoneNumber: String, deviceId: String): LiveData<DataWrapper<KrungsriEWalletResponse>>
    fun changePin(deviceId: String): LiveData<DataWrapper<KrungsriEWalletResponse>>
    fun closeAccount(deviceId: String): LiveData<DataWrapper<KrungsriEWalletResponse>>
    fun getBalance(deviceId: String):LiveData<DataWrapper<BalanceResponse>>
    fun validateQRCode(content: String): LiveData<DataWrapper<Recipient>>
    fun getHistoryUrl(deviceId: String): LiveData<DataWrapper<KrungsriEWalletResponse>>
    fun listRecentTransaction(): LiveData<DataWrapper<List<RecentTransaction>>>
}
