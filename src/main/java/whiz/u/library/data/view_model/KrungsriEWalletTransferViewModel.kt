/*
 * Sends wallet transfers through the repository and republishes each result on LiveData that the
 * screen observes. Both transfer calls set the shared loading flag and then subscribe to the
 * repository's result. On each emission they clear the flag and route the outcome to one of two
 * response fields. Both calls write the same two fields, so an observer cannot tell which call
 * produced a value.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.KrungsriEWalletResponse
import whiz.u.library.data.repository.impl.KrungsriEWalletTransferRepositoryImpl

class KrungsriEWalletTransferViewModel(private val krungsriEWalletTransferRepository: KrungsriEWalletTransferRepositoryImpl) : ViewModel(){
    /**
     * The flag has no value until the first transfer starts, so observers get nothing before then.
     */
    val state = State(transferLoading = MutableLiveData())

    var transferResponse: MutableLiveData<KrungsriEWalletResponse> = MutableLiveData()
    var transferErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    fun transferToAccount(qrCodeContent: String, amount: Float, deviceId: String) {
        state.transferLoading.value = true
        krungsriEWalletTransferRepository.transferToAccount(
                qrCodeContent,
                amount,
                deviceId

        ).observeForever {
            state.transferLoading.value = false
            val data = it?.data
            // A non-null payload counts as success. Otherwise the wrapper's error is posted, even
            // if that error is itself null.
            if (data != null) {
                transferResponse.value = data
            }else{
                transferErrorResponse.value = it.error
            }
        }
    }
    fun transferToOwnerAccount(amount: Float, deviceId: String) {
        state.transferLoading.value = true
        krungsriEWalletTransferRepository
                .transferToOwnerAccount(
                        amount,
                        deviceId
                ).observeForever {
                    state.transferLoading.value = false
                    val data = it?.data
                    if (data != null) {
                        transferResponse.value = data
                    }else{
                        transferErrorResponse.value = it.error
                    }
                }
    }

    data class State(val transferLoading: MutableLiveData<Boolean>)
}
