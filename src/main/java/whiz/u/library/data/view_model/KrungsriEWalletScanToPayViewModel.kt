/*
 * Backs a scan-to-pay screen with two independent requests: QR code validation and the recent
 * transaction list. Each request has its own loading flag in State and its own success and error
 * LiveData. A call sets its flag and observes the repository's LiveData. Each emission clears the
 * flag and posts either the data or the error, never both. The two requests share no fields, so
 * neither overwrites the other's output.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.RecentTransaction
import whiz.u.library.data.entity.Recipient
import whiz.u.library.data.repository.impl.KrungsriEWalletRepositoryImpl

class KrungsriEWalletScanToPayViewModel(
    private val walletRepository: KrungsriEWalletRepositoryImpl
) : ViewModel() {

    data class State(
        val qrCodeValidateLoading: MutableLiveData<Boolean>,
        val recentTransactionLoading: MutableLiveData<Boolean>
    )

    var qrCodeValidateResponse: MutableLiveData<Recipient> = MutableLiveData()

    var qrCodeValidateErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    var recentTransactionsResponse: MutableLiveData<List<RecentTransaction>> = MutableLiveData()

    var recentTransactionsErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    val state = State(
        MutableLiveData(),
        MutableLiveData()
    )


    fun validateQRCode(content: String) {
        state.qrCodeValidateLoading.value = true

        walletRepository.validateQRCode(content)
            .observeForever {
                state.qrCodeValidateLoading.value = false

                it.let {
                    // Data takes priority; the error is posted only when data is null, even if the
                    // wrapper carries both.
                    if (it.data != null) {
                        qrCodeValidateResponse.value = it.data
                    } else {
                        qrCodeValidateErrorResponse.value = it.error
                    }
                }
            }
    }


    fun listRecentTransaction() {
        state.recentTransactionLoading.value = true

        walletRepository.listRecentTransaction()
            .observeForever {
                state.recentTransactionLoading.value = false

                it.let {
                    // An empty list still counts as data and goes to the success field.
                    if (it.data != null) {
                        recentTransactionsResponse.value = it.data
                    } else {
                        recentTransactionsErrorResponse.value = it.error
                    }
                }
            }
    }
}
