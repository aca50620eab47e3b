/*
 * Exposes bill payment lookups to the UI. Each fetch method sets a shared loading flag, observes
 * the repository's LiveData forever, then clears the flag and publishes either the data or the
 * error to separate LiveData fields. Both fetch methods write the same response, error and loading
 * fields, so observers cannot tell which call produced a value.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.BillPayment
import whiz.u.library.data.repository.impl.TUBillPaymentRepositoryImpl

class VerticalBillPaymentViewModel(
    private val tuBillPaymentRepository: TUBillPaymentRepositoryImpl
) : ViewModel() {

    data class State(
        val generateQRCodeLoading: MutableLiveData<Boolean>
    )

    val generateQRCodeResponse = MutableLiveData<BillPayment>()
    val generateQRCodeErrorResponse = MutableLiveData<ApiErrorResponse>()
    val state = State(
        generateQRCodeLoading = MutableLiveData()
    )

    fun getPaymentInformation() {
        state.generateQRCodeLoading.value = true
        tuBillPaymentRepository.getPaymentInformation().observeForever {
            state.generateQRCodeLoading.value = false
            // Data takes priority, and the error branch runs only when data is null.
            it?.data?.let { success ->
                generateQRCodeResponse.value = success
            } ?: run {
                generateQRCodeErrorResponse.value = it!!.error
            }
        }
    }

    fun getPaymentInformationBySemester(semesterId: Long) {
        state.generateQRCodeLoading.value = true
        // This is the same flow as getPaymentInformation, but semesterId is passed to the
        // repository call.
        tuBillPaymentRepository.getPaymentInformationBySemester(semesterId).observeForever {
            state.generateQRCodeLoading.value = false
            it?.data?.let { success ->
                generateQRCodeResponse.value = success
            } ?: run {
                generateQRCodeErrorResponse.value = it!!.error
            }
        }
    }
}
