/*
 * Exposes payment lists fetched from the repository as LiveData that a UI can observe. Each fetch
 * method first sets loading to true and clears viewRendering, then observes the LiveData the
 * repository returns. Every wrapper it emits turns loading off and is republished as
 * viewRendering. The wrapper's data then goes to paymentListReceipt, or its error goes to
 * paymentListErrorResponse. Both fetch methods write into the same state and output LiveData, so
 * whichever emission comes last is what observers see.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.PaymentList
import whiz.u.library.data.repository.impl.PaymentListRepositoryImpl

class PaymentListViewModel(private val paymentListRepository: PaymentListRepositoryImpl) : ViewModel() {

    val paymentListReceipt: MutableLiveData<List<PaymentList>> = MutableLiveData()
    val paymentListErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    /**
     * Holds the LiveData that describe screen state; it is built once in state below, so observers
     * can attach before any fetch starts.
     */
    data class State (
        val paymentListLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>>
    )

    val state: State = State(
        paymentListLoading = MutableLiveData(),
        viewRendering = MutableLiveData()
    )

    /**
     * Assigns LiveData values directly, so it must run on the main thread.
     */
    fun getPaymentList() {

        state.let { state->
            state.paymentListLoading.value = true
            // Cleared so observers do not keep rendering the previous result while the new request
            // loads.
            state.viewRendering.value = null
        }

        paymentListRepository.getPaymentList().observeForever (object : Observer<DataWrapper<List<PaymentList>?>>{
            override fun onChanged(wrapper: DataWrapper<List<PaymentList>?>?) {
                state.let { state->
                        state.paymentListLoading.value = false

                        state.viewRendering.value = wrapper as DataWrapper<Any>?

                        wrapper?.data?.let {
                            paymentListReceipt.value = it
                        } ?: run {
                            // Reached when the wrapper is null or carries null data; a null
                            // wrapper posts null as the error.
                            paymentListErrorResponse.value = wrapper?.error
                        }
                    }
            }
        })
    }

    /**
     * Same flow as getPaymentList, but the data comes from the repository's semesters endpoint.
     */
    fun getSemestersPaymentList() {

        state.let { state->
            state.paymentListLoading.value = true
            state.viewRendering.value = null
        }

        paymentListRepository.getSemestersPaymentList().observeForever (object : Observer<DataWrapper<List<PaymentList>?>>{
            override fun onChanged(wrapper: DataWrapper<List<PaymentList>?>?) {
                state.let { state->
                    state.paymentListLoading.value = false

                    state.viewRendering.value = wrapper as DataWrapper<Any>?

                    wrapper?.data?.let {
                        paymentListReceipt.value = it
                    } ?: run {
                        paymentListErrorResponse.value = wrapper?.error
                    }
                }
            }
        })
    }

}
