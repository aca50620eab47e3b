/*
 * Loads events and registered events from the repository and republishes each result through
 * LiveData for the UI to observe. Each request sets a loading flag in the shared State and
 * observes the repository's LiveData. On every emission it clears that flag and, when the wrapper
 * has data, posts the list; when the data is null it posts the wrapper's error instead.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.repository.impl.EventRepositoryImpl

class EventListViewModel(private val eventRepository: EventRepositoryImpl) : ViewModel() {

    val state = State(MutableLiveData(), MutableLiveData(), MutableLiveData())

    val events = MutableLiveData<List<Event>>()
    val eventsErrorResponse = MutableLiveData<ApiResponseX>()
    val registeredEvents = MutableLiveData<List<Event>>()
    val registeredEventsErrorResponse = MutableLiveData<ApiResponseX>()

    fun listEvents(type: String, isNetworkPreferred: Boolean) {
        // Reset first so the previous wrapper is not shown as current while the new request loads.
        state.viewRendering.value = null
        state.eventsLoading.value = true

        val data = eventRepository.listEvents(type, isNetworkPreferred)
        data.observeForever {
            state.viewRendering.value = it
            state.eventsLoading.value = false

            it?.data?.let {
                events.value = it
            } ?: run {
                eventsErrorResponse.value = it?.error
            }
        }
    }

    fun getRegisteredEvents(type: String) {
        // Unlike listEvents, this path never touches viewRendering, so only the loading flag and
        // the two result fields change.
        state.registeredEventLoading.value = true

        val data = eventRepository.getRegisteredEvents(type)
        data.observeForever {
            state.registeredEventLoading.value = false

            it?.data?.let {
                registeredEvents.value = it
            } ?: run {
                registeredEventsErrorResponse.value = it?.error
            }
        }
    }

    data class State(
        val viewRendering: MutableLiveData<DataWrapperX<Any>>,
        val eventsLoading: MutableLiveData<Boolean>,
        val registeredEventLoading: MutableLiveData<Boolean>
    )
}
