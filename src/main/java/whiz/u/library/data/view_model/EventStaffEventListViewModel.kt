/*
 * Fetches the event list for an organization id and type and publishes it through LiveData.
 * getEvents marks loading, clears the wrapper, then observes the repository result without a
 * lifecycle owner, routing each emission's data to the list LiveData and anything else to the
 * error LiveData.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.repository.impl.EventStaffRepositoryImpl

class EventStaffEventListViewModel(
    private val eventRepository: EventStaffRepositoryImpl
) : ViewModel() {
    val state = State(
        MutableLiveData(), MutableLiveData()
    )
    data class State(
        val viewRendering: MutableLiveData<DataWrapperX<Any>?>,
        val eventStaffsLoading: MutableLiveData<Boolean>,
    )

    val eventStaffsResponse = MutableLiveData<List<Event>>()
    val eventStaffsErrorResponse = MutableLiveData<ApiResponseX>()

    fun getEvents(organizationId: String, type: String) {
        state.eventStaffsLoading.value = true
        state.viewRendering.value = null
        eventRepository.getEvents(organizationId, type).observeForever {
            // Loading ends before the wrapper is published, so observers of both may see loading
            // false while the wrapper is still null.
            state.eventStaffsLoading.value = false
            state.viewRendering.value = it
            it?.data?.let { events ->
                eventStaffsResponse.value = events
            } ?: run {
                // Runs only when data is null; a null wrapper sets the error value to null.
                eventStaffsErrorResponse.value = it?.error
            }
        }
    }

}
