/*
 * Loads the staff attendee summary for one event id and exposes it through LiveData.
 * getEventAttendeeInfo raises the loading flag, clears the rendering wrapper, then observes the
 * repository result with no lifecycle owner; each emission is stored in the state, ends loading,
 * and is split into success or error LiveData.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EventStaffAttendeeInfoSummary
import whiz.u.library.data.repository.impl.EventStaffRepositoryImpl

class EventStaffAttendeeInfoSummaryViewModel(
    private val eventRepository: EventStaffRepositoryImpl
) : ViewModel() {
    val state = State(
        MutableLiveData(), MutableLiveData()
    )

    data class State(
        val viewRendering: MutableLiveData<DataWrapperX<Any?>?>,
        val eventStaffAttendeeInfoSummaryLoading: MutableLiveData<Boolean>,
    )

    val eventStaffAttendeeInfoSummaryResponse = MutableLiveData<EventStaffAttendeeInfoSummary>()
    val eventStaffAttendeeInfoSummaryErrorResponse = MutableLiveData<ApiResponseX>()

    fun getEventAttendeeInfo(eventId: Long) {
        state.eventStaffAttendeeInfoSummaryLoading.value = true
        state.viewRendering.value = null
        eventRepository.getStaffAttendeeInfoSummary(eventId).observeForever {

            state.viewRendering.value = it
            state.eventStaffAttendeeInfoSummaryLoading.value = false
            it?.data?.let { events ->
                eventStaffAttendeeInfoSummaryResponse.value = events
            } ?: run {
                // Reached only when the wrapper or its data is null; a null wrapper sets the error
                // LiveData to null.
                eventStaffAttendeeInfoSummaryErrorResponse.value = it?.error
            }
        }
    }

}
