/*
 * Loads a student's semester enrollment result and its payment details through the planner and
 * payment repositories and republishes them as LiveData for a screen to observe. Each loader sets
 * the shared loading flag and clears viewRendering. Then, for every wrapper the repository emits,
 * it clears the flag and sends the data to that loader's own LiveData, or the error to the shared
 * error LiveData. getPaymentStatus separately maps an enrollment's payment flags to a status.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.RegistrationResultResponse
import whiz.u.library.data.enumeration.PaymentStatus
import whiz.u.library.data.repository.impl.PaymentRepositoryImpl
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl

class RegistrationResultViewModel(
    private val plannerRepository: PlannerRepositoryImpl,
    private val paymentRepository: PaymentRepositoryImpl
) : ViewModel() {
    val state = State(MutableLiveData(), MutableLiveData())
    val registrationResult = MutableLiveData<EnrollmentSemester>()
    val registrationResultPaymentInfo = MutableLiveData<RegistrationResultResponse>()
    val registrationErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun getRegistrationResult(studentId: Long, isNetworkPreferred: Boolean) {
        state.registrationResultLoading.value = true
        // Resetting the rendered wrapper first means a previous outcome does not linger in
        // viewRendering while this request is in flight.
        state.viewRendering.value = null

        plannerRepository.getRegistrationResult(studentId, isNetworkPreferred)
            .observeForever { dataWrapper ->
                state.registrationResultLoading.value = false
                // The whole wrapper is forwarded, data or error alike, so one LiveData carries
                // either outcome.
                state.viewRendering.value = dataWrapper
                // A wrapper with null data counts as failure, and so does a null wrapper; in the
                // null-wrapper case the error LiveData is set to null.
                if (dataWrapper?.data != null) {
                    registrationResult.value = dataWrapper.data
                } else {
                    registrationErrorResponse.value = dataWrapper?.error
                }
            }
    }

    /**
     * Same flow as the overload above, but the repository call takes no student id.
     */
    fun getRegistrationResult(isNetworkPreferred: Boolean) {
        state.registrationResultLoading.value = true
        state.viewRendering.value = null

        plannerRepository.getRegistrationResult(isNetworkPreferred)
            .observeForever { dataWrapper ->
                state.registrationResultLoading.value = false
                state.viewRendering.value = dataWrapper
                if (dataWrapper?.data != null) {
                    registrationResult.value = dataWrapper.data
                } else {
                    registrationErrorResponse.value = dataWrapper?.error
                }
            }
    }

    /**
     * Shares the loading flag, viewRendering and the error LiveData with both result loaders, so
     * when several loads overlap, the last wrapper to arrive decides those shared values.
     */
    fun getRegistrationResultPaymentInfo(
        term: Int,
        academicYear: Int,
        isNetworkPreferred: Boolean
    ) {
        state.registrationResultLoading.value = true
        state.viewRendering.value = null

        paymentRepository.getRegistrationResultPaymentInfo(
            term,
            academicYear,
            isNetworkPreferred
        )
            .observeForever { dataWrapper ->
                state.registrationResultLoading.value = false
                state.viewRendering.value = dataWrapper
                if (dataWrapper?.data != null) {
                    registrationResultPaymentInfo.value = dataWrapper.data
                } else {
                    registrationErrorResponse.value = dataWrapper?.error
                }
            }
    }

    fun getPaymentStatus(enrollmentSemester: EnrollmentSemester): PaymentStatus {
        // Examples: paid and not pending gives COMPLETED; paid and pending fails both branches and
        // gives NOT_AVAILABLE; unpaid with pending true, even if payment is not allowed, gives
        // AVAILABLE.
        return if (enrollmentSemester.isPaid && !enrollmentSemester.isPaymentPending) {
            PaymentStatus.COMPLETED
        } else if (!enrollmentSemester.isPaid && (enrollmentSemester.isPaymentAllowed || enrollmentSemester.isPaymentPending)) {
            PaymentStatus.AVAILABLE
        } else {
            PaymentStatus.NOT_AVAILABLE
        }
    }

    /**
     * Both LiveData start empty; the loading flag is true only between a request and the first
     * wrapper emitted for it.
     */
    data class State(
        val registrationResultLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>>
    )
}
