/*
 * Drives an event QR-code scanning screen. Each public method raises a loading flag, asks the
 * repository for a LiveData result and observes it with observeForever. Each emission lowers the
 * flag and goes either to a success LiveData, when the wrapper carries data, or to a matching
 * error LiveData. validateTicket and validateQRCode share validateQRCodeLoading.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EventTicket
import whiz.u.library.data.entity.EventTicketTypeResponse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.repository.impl.EventRepositoryImpl

class EventQRCodeScannerViewModel(
    private val eventRepository: EventRepositoryImpl
) : ViewModel() {

    /**
     * Holds all the LiveData objects that represent view state
     */
    val state = State(
        viewRendering = MutableLiveData(),
        viewRenderingX = MutableLiveData(),
        validateQRCodeLoading = MutableLiveData(),
        addStaffLoading = MutableLiveData(),redeemQRCodeLoading = MutableLiveData())

    /**
     * Each repository call has a success LiveData paired with an error LiveData, and each emission
     * sets one of the two.
     */
    val ticketValidationResponse = MutableLiveData<EventTicketTypeResponse>()
    val ticketValidationErrorResponse = MutableLiveData<ApiResponseX>()

    val redeemTicketResponse = MutableLiveData<EventTicket>()
    val redeemTicketErrorResponse = MutableLiveData<ApiErrorResponse>()


    val addStaffResponse = MutableLiveData<String>()
    val addStaffErrorResponse = MutableLiveData<ApiResponseX>()

    val validateQRCodeResponse = MutableLiveData<Student>()
    val validateQRCodeErrorResponse = MutableLiveData<ApiResponseX>()

    /**
     * This data class acts as a container for all the MutableLiveData objects that
     * the view observes.
     */
    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val viewRenderingX: MutableLiveData<DataWrapperX<Any>>,
        val validateQRCodeLoading: MutableLiveData<Boolean>,
        val addStaffLoading: MutableLiveData<Boolean>,
        val redeemQRCodeLoading: MutableLiveData<Boolean>,
    )

    /**
     * Clears viewRendering but publishes each result to viewRenderingX. The view can use that as
     * the wrapper for this call.
     */
    fun validateTicket(eventId: Long, qrCode: String) {
        state.viewRendering.value = null
        state.validateQRCodeLoading.value = true
        eventRepository.validateTicket(eventId, qrCode).observeForever {
            state.viewRenderingX.value = it
            state.validateQRCodeLoading.value = false
            // The assignment makes let return Unit, which is non-null, so the run branch runs only
            // when the wrapper or its data is null.
            it?.data?.let {
                ticketValidationResponse.value = it
            } ?: run {
                // Inside run, it still refers to the emitted wrapper, because run does not rebind
                // it.
                ticketValidationErrorResponse.value = it.error
            }
        }
    }

    /**
     * Clears viewRendering, then refills it with each redeem result, so observers see null before
     * the new wrapper arrives.
     */
    fun redeemTicket(eventId: Long, qrCode: String) {
        state.viewRendering.value = null
        state.redeemQRCodeLoading.value = true
        eventRepository.redeem(eventId, qrCode).observeForever {
            state.viewRendering.value = it
            state.redeemQRCodeLoading.value = false
            it?.data?.let {
                redeemTicketResponse.value = it
            } ?: run {
                // The safe call leaves the error LiveData set to null when the emitted wrapper
                // itself is null.
                redeemTicketErrorResponse.value = it?.error
            }
        }
    }

    /**
     * Leaves viewRendering and viewRenderingX unchanged and reports only through addStaffLoading
     * and the addStaff LiveData pair.
     */
    fun addStaff(id: Long, userId: String) {
        state.addStaffLoading.value = true
        eventRepository.addStaff(id, userId).observeForever {
            state.addStaffLoading.value = false
            it?.data?.let {
                addStaffResponse.value = it
            } ?: run {
                addStaffErrorResponse.value = it.error
            }
        }
    }

    /**
     * Lowers the same flag as validateTicket. If both calls overlap, the first one to finish
     * clears the flag for both.
     */
    fun validateQRCode(qrCode: String) {
        state.validateQRCodeLoading.value = true
        eventRepository.validateQRCode(qrCode).observeForever {
            state.validateQRCodeLoading.value = false
            it?.data?.let {
                validateQRCodeResponse.value = it
            } ?: run {
                validateQRCodeErrorResponse.value = it.error
            }
        }
    }
}
