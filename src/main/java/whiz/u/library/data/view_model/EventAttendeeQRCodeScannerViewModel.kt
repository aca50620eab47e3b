/*
 * Starts ticket validation and redemption calls on the event repository for a scanned QR code and
 * exposes their progress and outcomes through LiveData. Each call clears viewRendering, sets its
 * own loading flag, then observes the LiveData the repository returns. The observer clears the
 * flag when a result arrives. A redemption result goes to redeemResponse when it has data;
 * otherwise its error goes to redeemErrorResponse.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EventTicket
import whiz.u.library.data.entity.EventTicketTypeResponse
import whiz.u.library.data.repository.impl.EventRepositoryImpl

class EventAttendeeQRCodeScannerViewModel constructor(private val eventRepository: EventRepositoryImpl) : ViewModel() {

    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val validateQRCodeLoading: MutableLiveData<Boolean>,
        val redeemQRCodeLoading: MutableLiveData<Boolean>,
    )

    /**
     * Separate holders let the screen show validate and redeem loading independently of each
     * other.
     */
    val state = State(MutableLiveData(), MutableLiveData(), MutableLiveData())

    val validationResponse = MutableLiveData<EventTicket>()

    val validationErrorResponse = MutableLiveData<ApiErrorResponse>()

    val redeemResponse = MutableLiveData<EventTicket>()

    val redeemErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun validateTicket(eventId: Long, qrCode: String) {
        /**
         * Clearing first drops any earlier rendering before the new request resolves.
         */
        state.viewRendering.value = null
        state.validateQRCodeLoading.value = true
        val liveData = eventRepository.validateTicket(eventId, qrCode)
        val observer = object : Observer<DataWrapperX<EventTicketTypeResponse>> {
            override fun onChanged(t: DataWrapperX<EventTicketTypeResponse>?) {
                state.validateQRCodeLoading.value = false
                val response = t?.data
                if (response == null) {
                    // Neither outcome is forwarded to validationResponse or validationErrorResponse.
                }
            }
        }
        /**
         * observeForever needs no lifecycle owner, and this observer is not removed here, so it
         * stays attached to the returned LiveData.
         */
        liveData.observeForever(observer)
    }

    fun redeemTicket(eventId: Long, qrCode: String) {
        state.viewRendering.value = null
        state.redeemQRCodeLoading.value = true
        val liveData = eventRepository.redeem(eventId, qrCode)
        val observer = object : Observer<DataWrapper<EventTicket>> {
            override fun onChanged(t: DataWrapper<EventTicket>?) {
                state.viewRendering.value = t
                state.redeemQRCodeLoading.value = false
                val response = t?.data
                // For example, a wrapper with null data and a set error posts that error, while a
                // null wrapper posts null to redeemErrorResponse.
                if (response != null) {
                    redeemResponse.value = response
                } else {
                    redeemErrorResponse.value = t?.error
                }
            }
        }
        liveData.observeForever(observer)
    }
}
