/*
 * Runs five wallet operations (balance, history URL, close account, change PIN, registration) and
 * publishes their outcomes as LiveData for a UI to observe. Each call sets its own loading flag,
 * asks the repository for a LiveData result and observes it forever. On each emission the call
 * clears the flag and writes either the data to the success field or the error to the error field.
 * The operations share only the repository and the State holder, so they can run side by side.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.BalanceResponse
import whiz.u.library.data.entity.KrungsriEWalletResponse
import whiz.u.library.data.repository.impl.KrungsriEWalletRepositoryImpl

class KrungsriEWalletViewModel(
    private val krungsriEWalletRepository: KrungsriEWalletRepositoryImpl,
) : ViewModel() {
    /**
     * Observers attach to the instance held when they subscribe, so assigning a new
     * MutableLiveData to one of these var fields would leave existing observers on the old one.
     */
    var balanceResponse = MutableLiveData<BalanceResponse>()
    var balanceErrorResponse = MutableLiveData<ApiErrorResponse>()

    var getHistoryUrlResponse = MutableLiveData<KrungsriEWalletResponse>()
    var getHistoryUrlErrorResponse = MutableLiveData<ApiErrorResponse>()

    var closeAccountResponse = MutableLiveData<KrungsriEWalletResponse>()
    var closeAccountErrorResponse = MutableLiveData<ApiErrorResponse>()

    val changePinResponse = MutableLiveData<KrungsriEWalletResponse>()
    var changePinErrorResponse = MutableLiveData<ApiErrorResponse>()

    val registerKrungsriEWalletResponse = MutableLiveData<KrungsriEWalletResponse>()
    val registerKrungsriEWalletErrorResponse = MutableLiveData<ApiErrorResponse>()

    val state = State(
        getBalanceLoading = MutableLiveData(),
        getHistoryUrlLoading = MutableLiveData(),
        closeAccountLoading = MutableLiveData(),
        changePinLoading = MutableLiveData(),
        registerKrungsriEWalletLoading = MutableLiveData(),
    )

    /**
     * LiveData.setValue and observeForever must run on the main thread, so callers must invoke
     * this and the other operations from it.
     */
    fun getBalance(deviceId: String) {
        state.getBalanceLoading.value = true
        krungsriEWalletRepository.getBalance(deviceId).observeForever {
            state.getBalanceLoading.value = false
            // The error branch runs whenever data is null, even if error is also null; such an
            // emission writes null to balanceErrorResponse.
            it.data?.let { response ->
                balanceResponse.value = response
            } ?: run {
                balanceErrorResponse.value = it.error
            }
        }
    }

    fun getHistoryUrl(deviceId: String) {
        state.getHistoryUrlLoading.value = true
        // A second call registers a second observer on a new repository result, and the earlier
        // observer stays attached.
        krungsriEWalletRepository.getHistoryUrl(deviceId).observeForever {
            state.getHistoryUrlLoading.value = false
            it.data?.let { response ->
                getHistoryUrlResponse.value = response
            } ?: run {
                getHistoryUrlErrorResponse.value = it.error
            }
        }
    }

    fun closeAccount(deviceId: String) {
        state.closeAccountLoading.value = true
        krungsriEWalletRepository.closeAccount(deviceId).observeForever {
            state.closeAccountLoading.value = false
            it.data?.let { response ->
                closeAccountResponse.value = response
            } ?: run {
                closeAccountErrorResponse.value = it.error
            }
        }
    }

    fun changePin(deviceId: String) {
        state.changePinLoading.value = true
        krungsriEWalletRepository.changePin(deviceId).observeForever {
            state.changePinLoading.value = false
            it.data?.let { response ->
                changePinResponse.value = response
            } ?: run {
                changePinErrorResponse.value = it.error
            }
        }
    }

    fun registerKrungsriEWallet(phoneNumber: String, deviceId: String) {
        state.registerKrungsriEWalletLoading.value = true
        krungsriEWalletRepository.registerKrungsriEWallet(phoneNumber, deviceId).observeForever {
            state.registerKrungsriEWalletLoading.value = false
            // The safe call also sends a null emission to the error branch, as if it had no data.
            it?.data?.let { response ->
                registerKrungsriEWalletResponse.value = response
            } ?: run {
                registerKrungsriEWalletErrorResponse.value = it.error
            }
        }
    }

    /**
     * Each flag starts with no value until its operation is first called, and then reads true
     * while waiting and false after any emission.
     */
    data class State(
        val getBalanceLoading: MutableLiveData<Boolean>,
        val getHistoryUrlLoading: MutableLiveData<Boolean>,
        val closeAccountLoading: MutableLiveData<Boolean>,
        val changePinLoading: MutableLiveData<Boolean>,
        val registerKrungsriEWalletLoading: MutableLiveData<Boolean>,
    )
}
