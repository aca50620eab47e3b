/*
 * Fetches the wallet balance for a device and exposes loading, success and error as separate
 * LiveData. The repository result is observed, and each emission clears the loading flag and then
 * fills exactly one of the two result fields.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.BalanceResponse
import whiz.u.library.data.repository.impl.KrungsriEWalletRepositoryImpl

class MainViewModel(private val krungsriEWalletRepository: KrungsriEWalletRepositoryImpl) : ViewModel(){
    val state = State(getBalanceLoading = MutableLiveData())

    val getBalanceResponse: MutableLiveData<BalanceResponse> = MutableLiveData()
    val getBalanceErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()


    fun getBalance(deviceId: String) {
        state.getBalanceLoading.value = true
        krungsriEWalletRepository.getBalance(
                deviceId
        ).observeForever {
            // The flag is cleared before the result fields are set. An observer of the flag
            // therefore sees loading end just ahead of the balance or the error.
            state.getBalanceLoading.value = false
            val data = it?.data
            if (data != null) {
                getBalanceResponse.value = data
            }else{
                getBalanceErrorResponse.value = it.error
            }

        }
    }
    data class State(val getBalanceLoading: MutableLiveData<Boolean>)
}
