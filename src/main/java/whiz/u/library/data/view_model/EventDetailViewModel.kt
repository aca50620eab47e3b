/*
 * Exposes an event's details, its tickets and ticket purchases to the UI as LiveData fed by the
 * event repository. Each request method resets a rendering holder, raises its own loading flag,
 * then observes the LiveData the repository returns. Each emitted response is written to
 * viewRenderingX and lowers the flag. The response's data, or its error when data is null, goes to
 * the matching result or error field.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventTicket
import whiz.u.library.data.repository.impl.EventRepositoryImpl

class EventDetailViewModel(private val eventRepository: EventRepositoryImpl) : ViewModel() {


    /**
     * Holders the screen watches: viewRenderingX receives every raw response from all three
     * requests, and each Boolean tracks one request kind.
     */
    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val viewRenderingX: MutableLiveData<DataWrapperX<Any>>,
        val eventDetailLoading: MutableLiveData<Boolean>,
        val eventTicketsLoading: MutableLiveData<Boolean>,
        val purchaseTicketLoading: MutableLiveData<Boolean>
    )

    val state = State(
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
    )


    val eventDetail = MutableLiveData<Event>()
    val eventDetailErrorResponse = MutableLiveData<ApiResponseX>()

    val eventTickets = MutableLiveData<EventTicket>()
    val eventTicketErrorResponse = MutableLiveData<ApiResponseX>()

    val eventTicketPurchaseResponse = MutableLiveData<EventTicket>()
    val eventTicketPurchaseErrorResponse = MutableLiveData<ApiResponseX>()


    fun getEventDetail(eventId: Long, isNetworkPreferred: Boolean) {
        /**
         * Nulled first so observers see a reset before the new response arrives.
         */
        state.viewRenderingX.value = null
        state.eventDetailLoading.value = true
        eventRepository.getEventDetail(eventId = eventId,isNetworkPreferred).observeForever { response ->
            state.viewRenderingX.value = response
            state.eventDetailLoading.value = false
            // Data wins; when the response or its data is null, the possibly null error is posted
            // instead and eventDetail keeps its previous value.
            response?.data?.let { dataResponse -> eventDetail.value = dataResponse }
                ?: run { eventDetailErrorResponse.value = response?.error }
        }
    }

    /**
     * Same flow as getEventDetail, driving eventTicketsLoading and the ticket fields.
     */
    fun getTickets(eventId: Long) {
        state.viewRenderingX.value = null
        state.eventTicketsLoading.value = true
        eventRepository.getTicket(eventId).observeForever { response ->
            state.viewRenderingX.value = response
            state.eventTicketsLoading.value = false
            response?.data?.let { dataResponse -> eventTickets.value = dataResponse }
                ?: run { eventTicketErrorResponse.value = response?.error }
        }
    }

    /**
     * Same flow for a purchase; a successful result lands in eventTicketPurchaseResponse.
     */
    fun purchaseTicket(eventId: Long, ticketId: Long) {
        state.viewRendering.value = null
        state.purchaseTicketLoading.value = true
        eventRepository.purchaseTicket(eventId, ticketId).observeForever { response ->
            state.viewRenderingX.value = response
            state.purchaseTicketLoading.value = false
            response?.data?.let { dataResponse -> eventTicketPurchaseResponse.value = dataResponse }
                ?: run { eventTicketPurchaseErrorResponse.value = response?.error }
        }
    }
}
