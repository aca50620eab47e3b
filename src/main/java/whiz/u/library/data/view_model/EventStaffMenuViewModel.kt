/*
 * Exposes event staff menus, event details and organizer menus to the UI as LiveData. Each fetch
 * method sets a loading flag, subscribes with observeForever to the LiveData a repository returns,
 * then clears the flag and routes the result into either a data field or an error field. The
 * detail and organizer fetches share viewRendering, so whichever result arrives last is the one
 * left there.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.repository.impl.EventOrganizerRepositoryImpl
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.repository.impl.EventStaffRepositoryImpl

class EventStaffMenuViewModel(
    private val eventRepository: EventRepositoryImpl,
    private val eventStaffRepository: EventStaffRepositoryImpl,
    private val eventOrganizerRepository: EventOrganizerRepositoryImpl
) : ViewModel() {

    /**
     * Groups the per-request loading flags with viewRendering, which carries the raw response
     * wrapper for the screen.
     */
    data class State(
        val eventStaffMenusLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapperX<Any>>,
        val eventDetailLoading: MutableLiveData<Boolean>,
        val eventOrganizerLoading: MutableLiveData<Boolean>)

    val state = State(
        MutableLiveData<Boolean>(),
        MutableLiveData<DataWrapperX<Any>>(),
        MutableLiveData<Boolean>(),
        MutableLiveData<Boolean>()

    )
    /**
     * Each request writes to one success field and one error field; a response updates only one of
     * the two.
     */
    val eventStaffMenusResponse = MutableLiveData<List<MenuItem>>()
    val eventStaffMenusErrorResponse = MutableLiveData<ApiResponseX>()
    val eventDetail = MutableLiveData<Event>()
    val eventDetailErrorResponse = MutableLiveData<ApiResponseX>()
    val eventOrganizerMenuResponse = MutableLiveData<List<MenuItem>>()
    val eventOrganizationErrorResponse = MutableLiveData<ApiResponseX>()


    /**
     * The flag is cleared on every emission of the observed LiveData, not only the first.
     */
    fun getEventStaffMenu(eventId: Long) {
        state.eventStaffMenusLoading.value = true
        eventStaffRepository.getStaffMenus(eventId).observeForever {
            state.eventStaffMenusLoading.value = false
            // A null wrapper also lands in the error branch, posting null as the error.
            if (it?.data != null) {
                eventStaffMenusResponse.value = it.data
            } else {
                eventStaffMenusErrorResponse.value = it?.error
            }
        }
    }

    fun getEventDetail(eventId: Long, isNetworkPreferred: Boolean) {
        state.eventDetailLoading.value = true
        // Reset to null so observers of viewRendering see the previous result cleared before the
        // new one arrives.
        state.viewRendering.value = null
        eventRepository.getEventDetail(eventId, isNetworkPreferred).observeForever {
            state.eventDetailLoading.value = false
            state.viewRendering.value = it
            if (it?.data != null) {
                eventDetail.value = it.data!!
            } else {
                eventDetailErrorResponse.value = it?.error
            }
        }
    }

    fun getEventOrganizerMenu(eventId: Long) {
        state.eventOrganizerLoading.value = true
        // Shares viewRendering with getEventDetail, so calling both leaves whichever response
        // emits last.
        state.viewRendering.value = null
        eventOrganizerRepository.getEventOrganizerMenus(eventId).observeForever {
            state.eventOrganizerLoading.value = false
            state.viewRendering.value = it
            if (it?.data != null) {
                eventOrganizerMenuResponse.value = it.data!!
            } else {
                eventOrganizationErrorResponse.value = it?.error
            }
        }
    }

}
