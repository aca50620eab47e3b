/*
 * Fetches bill payment information for a due date and amount and exposes the result through
 * LiveData. The loading flag goes true on the call and false on every repository emission. After
 * that, data goes to the response holder or, when data is null, the error goes to the error
 * holder.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.BillPayment
import whiz.u.library.data.repository.impl.PaymentRepositoryImpl

class BillPaymentViewModel(private val paymentRepository: PaymentRepositoryImpl) : ViewModel() {

    data class State(
        val billPaymentInformationLoading: MutableLiveData<Boolean>
    )

    val state = State(billPaymentInformationLoading = MutableLiveData())
    val billPaymentInformationResponse = MutableLiveData<BillPayment>()
    val billPaymentInformationErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun getBillPaymentInformation(dueDate: String, amount: Float) {
        state.billPaymentInformationLoading.value = true
        paymentRepository.getBillPaymentInformation(dueDate, amount)
            .observeForever {
                state.billPaymentInformationLoading.value = false
                // An emission with neither data nor error leaves the error holder set to null.
                it?.data?.let { data ->
                    billPaymentInformationResponse.value = data
                } ?: run {
                    billPaymentInformationErrorResponse.value = it?.error
                }
            }
    }
}
