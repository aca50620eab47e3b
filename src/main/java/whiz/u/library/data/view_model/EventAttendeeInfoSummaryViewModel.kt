/*
 * Loads three attendee reports for one event (an overall summary, a faculty breakdown and a
 * ticket-type breakdown) from the event repository and republishes them as LiveData. Each request
 * method first sets its own loading flag and clears the shared viewRendering. It then observes the
 * repository's LiveData with observeForever. On every emission it clears the flag, forwards the
 * raw wrapper to viewRendering, and sends the data or the error to its own pair of LiveData. All
 * three methods write the same viewRendering, so it holds whichever response emitted last.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EventOrganizerAttendeeInfoItem
import whiz.u.library.data.entity.EventOrganizerAttendeeInfoSummary
import whiz.u.library.data.repository.impl.EventRepositoryImpl

class EventAttendeeInfoSummaryViewModel(
    private val eventRepository: EventRepositoryImpl
) : ViewModel() {
    /**
     * Groups one loading flag per request with viewRendering, which all three request methods
     * share.
     */
    data class State (
        val eventAttendeeInfoSummaryLoading: MutableLiveData<Boolean>,
        val eventFacultyAttendeeInformationLoading: MutableLiveData<Boolean>,
        val eventTicketTypeAttendeeInformationLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapperX<Any>>
    )

    val state = State(
        eventAttendeeInfoSummaryLoading = MutableLiveData(),
        eventFacultyAttendeeInformationLoading = MutableLiveData(),
        eventTicketTypeAttendeeInformationLoading = MutableLiveData(),
        viewRendering = MutableLiveData()
    )

    val eventAttendeeInfoSummary = MutableLiveData<EventOrganizerAttendeeInfoSummary>()
    val eventAttendeeInfoSummaryErrorResponse = MutableLiveData<ApiResponseX>()

    val eventFacultyAttendeeInformationResponse = MutableLiveData<List<EventOrganizerAttendeeInfoItem>>()
    val eventFacultyAttendeeInformationErrorResponse = MutableLiveData<ApiResponseX>()

    val eventTicketTypesResponse = MutableLiveData<List<EventOrganizerAttendeeInfoItem>>()
    val eventTicketTypesErrorResponse = MutableLiveData<ApiResponseX>()

    fun get(eventId: Long, publisherId: String) {
        state.eventAttendeeInfoSummaryLoading.value = true
        /**
         * Observers see null here until this request emits, rather than a wrapper left by an
         * earlier request.
         */
        state.viewRendering.value = null

        /**
         * Each emission of the returned LiveData reruns this block, so the flag, viewRendering and
         * the result pair are refreshed every time.
         */
        eventRepository.listAttendeeInfomationSummary(
            eventId,
            publisherId
        ).observeForever { x ->
            state.eventAttendeeInfoSummaryLoading.value = false
            state.viewRendering.value = x

            // When data is present it goes to the summary. Otherwise the wrapper's error is
            // posted, or null if the wrapper itself was null.
            x?.data?.let {
                eventAttendeeInfoSummary.value = it
            } ?: run {
                eventAttendeeInfoSummaryErrorResponse.value = x?.error
            }
        }
    }

    /**
     * Follows the same steps as get, but uses the faculty loading flag and the faculty result and
     * error pair.
     */
    fun listFacultyAttendeeInformation(eventId: Long, publisherId: String) {
        state.eventFacultyAttendeeInformationLoading.value = true
        state.viewRendering.value = null

        eventRepository.listFacultyAttendeeInformations(
            eventId,
            publisherId
        ).observeForever { x ->
            state.eventFacultyAttendeeInformationLoading.value = false
            state.viewRendering.value = x

            x?.data?.let {
                eventFacultyAttendeeInformationResponse.value = it
            } ?: run {
                eventFacultyAttendeeInformationErrorResponse.value = x?.error
            }
        }
    }

    /**
     * Follows the same steps as get, but uses the ticket-type loading flag and the ticket-type
     * result and error pair.
     */
    fun listTicketTypeAttendeeInformation(eventId: Long, publisherId: String) {
        state.eventTicketTypeAttendeeInformationLoading.value = true
        state.viewRendering.value = null

        eventRepository.listTicketTypeAttendeeInformations(
            eventId,
            publisherId
        ).observeForever { x ->
            state.eventTicketTypeAttendeeInformationLoading.value = false
            state.viewRendering.value = x

            x?.data?.let {
                eventTicketTypesResponse.value = it
            } ?: run {
                eventTicketTypesErrorResponse.value = x?.error
            }
        }
    }
}
