/*
 * Checks the payment processing status through the repository and exposes the result as LiveData.
 * checkPaymentStatus sets the loading flag, then observes the repository's result. On each
 * emission it clears loading and posts either the status string or the wrapper's error.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.PaymentRepositoryImpl

class PaymentProcessingStatusViewModel(private val paymentRepository: PaymentRepositoryImpl) : ViewModel() {

    val checkPaymentStatusResponse: MutableLiveData<String> = MutableLiveData()
    val checkPaymentStatusErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    data class State (
        val checkPaymentStatusLoading: MutableLiveData<Boolean>
    )

    val state: State = State(
        checkPaymentStatusLoading = MutableLiveData()
    )

    /**
     * Sets LiveData values directly, so it must be called on the main thread.
     */
    fun checkPaymentStatus() {

        state.let { state->
            state.checkPaymentStatusLoading.value = true
        }

        paymentRepository.checkPaymentStatus().observeForever (object : Observer<DataWrapper<String?>>{
            override fun onChanged(wrapper: DataWrapper<String?>?) {
                state.let { state->
                    state.checkPaymentStatusLoading.value = false

                    wrapper?.data?.let {
                        checkPaymentStatusResponse.value = it
                    } ?: run {
                        // Runs when the wrapper's data is null; the !! makes a null wrapper throw
                        // NullPointerException instead of posting anything.
                        checkPaymentStatusErrorResponse.value = wrapper!!.error
                    }
                }
            }
        })
    }

}
