/*
 * Requests bill payment information, either the current one or one for a given semester, and
 * publishes it through LiveData. Both methods share the loading flag and the response and error
 * holders. The flag goes true before a request and false on each emission, and a later emission
 * overwrites an earlier one.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.BillPayment
import whiz.u.library.data.repository.impl.TUBillPaymentRepositoryImpl

class TUBillPaymentViewModel(
    private val tuBillPaymentRepository: TUBillPaymentRepositoryImpl
) : ViewModel() {
    val generateQRCodeResponse = MutableLiveData<BillPayment>()
    val generateQRCodeErrorResponse = MutableLiveData<ApiErrorResponse>()

    data class State(
        val generateQRCodeLoading: MutableLiveData<Boolean>
    )

    val state = State(MutableLiveData())

    fun getPaymentInformation() {
        state.generateQRCodeLoading.value = true

        tuBillPaymentRepository.getPaymentInformation()
            .observeForever {
                state.generateQRCodeLoading.value = false
                if (it?.data != null) {
                    // On success the error holder is left untouched, so it can still hold an error
                    // from an earlier call.
                    generateQRCodeResponse.value = it.data
                } else {
                    generateQRCodeErrorResponse.value = it.error
                }
            }
    }

    fun getPaymentInformationBySemester(semesterId: Long) {
        state.generateQRCodeLoading.value = true

        tuBillPaymentRepository.getPaymentInformationBySemester(semesterId)
            .observeForever {
                state.generateQRCodeLoading.value = false
                if (it?.data != null) {
                    // Writes to the same holder as getPaymentInformation, so observers cannot tell
                    // which request produced the value.
                    generateQRCodeResponse.value = it.data
                } else {
                    generateQRCodeErrorResponse.value = it.error
                }
            }
    }
}
