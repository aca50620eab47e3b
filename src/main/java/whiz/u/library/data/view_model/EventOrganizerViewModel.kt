/*
 * Drives an event-organizer screen by turning repository LiveData into screen state. Each public
 * method follows one pattern: it sets its own loading flag to true and clears the shared
 * viewRendering, then subscribes to a repository LiveData with observeForever. On each emission it
 * clears the flag, stores the whole wrapper in viewRendering, and routes the payload to a success
 * LiveData or its error to the matching error LiveData. LiveData's setValue and observeForever
 * must run on the main thread, so callers must invoke these methods from it.
 */
package whiz.u.library.data.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.Audience
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventManagement
import whiz.u.library.data.entity.Organization
import whiz.u.library.data.repository.impl.EventOrganizerRepositoryImpl
import whiz.u.library.data.repository.impl.EventRepositoryImpl

class EventOrganizerViewModel(
    private val eventOrganizerRepository: EventOrganizerRepositoryImpl,
    private val eventRepository: EventRepositoryImpl,
) : ViewModel() {
    /**
     * Eight new empty MutableLiveData, matched by position to State's constructor: viewRendering
     * first, then seven loading flags. Every value starts as null, so a flag reads null, not
     * false, until its call runs.
     */
    val state = State(
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData()
    )

    /**
     * Each operation has a success holder and an error holder. A single emission sets only one of
     * the two, and the other keeps whatever value it last held.
     */
    val organizations = MutableLiveData<List<Organization>>()
    val organizationsErrorResponse = MutableLiveData<ApiResponseX>()
    val organizationEvents = MutableLiveData<List<Event>>()
    val organizationEventsErrorResponse = MutableLiveData<ApiResponseX>()
    val createEventResponse = MutableLiveData<Event>()
    val createEventErrorResponse = MutableLiveData<ApiResponseX>()
    val uploadImageResponse = MutableLiveData<ApiResponseX>()
    val uploadImageErrorResponse = MutableLiveData<ApiResponseX>()
    val editEventResponse = MutableLiveData<Event>()
    val editEventErrorResponse = MutableLiveData<ApiResponseX>()
    val eventDetailResponse = MutableLiveData<Event>()
    val eventDetailErrorResponse = MutableLiveData<ApiResponseX>()
    val getAudiencesResponse = MutableLiveData<List<Audience>>()
    val getAudiencesErrorResponse = MutableLiveData<ApiResponseX>()

    /**
     * The flag and viewRendering are written before subscribing, so observers see true and null
     * first. Nothing here removes the observer, so each call adds another observer and every later
     * emission rewrites these fields again.
     */
    fun fetchOrganizations() {
        state.organizationsLoading.value = true
        state.viewRendering.value = null
        eventOrganizerRepository.getEventOrganizations().observeForever {
            state.organizationsLoading.value = false
            state.viewRendering.value = it
            // The assignment inside let yields Unit, which is not null, so run executes only when
            // data is null. The error it posts may itself be null.
            it.data?.let { eventOrganizations ->
                organizations.value = eventOrganizations
            } ?: run {
                organizationsErrorResponse.value = it.error
            }
        }
    }

    /**
     * organizationId and type are passed to the repository unchanged.
     */
    fun getOrganizationEvents(organizationId: String, type: String) {
        state.organizationEventsLoading.value = true
        state.viewRendering.value = null
        eventOrganizerRepository.getEvents(organizationId, type).observeForever {
            state.organizationEventsLoading.value = false
            state.viewRendering.value = it
            it.data?.let { orgEvents ->
                organizationEvents.value = orgEvents
            } ?: run {
                organizationEventsErrorResponse.value = it.error
            }
        }
    }

    /**
     * Unlike fetchOrganizations, viewRendering is cleared before the flag is set, so observers
     * receive the two updates in the reverse order.
     */
    fun createEvent(eventManagement: EventManagement) {
        state.viewRendering.value = null
        state.createEventLoading.value = true
        eventOrganizerRepository.createEvent(eventManagement).observeForever {
            state.viewRendering.value = it
            state.createEventLoading.value = false
            it.data?.let { response ->
                createEventResponse.value = response
            } ?: run {
                createEventErrorResponse.value = it.error
            }
        }
    }

    /**
     * Context and the file list go straight to the repository. This method does not check for an
     * empty attachments list.
     */
    fun uploadEventImage(context: Context, eventId: Long, attachments: List<File>) {
        state.viewRendering.value = null
        state.uploadImageLoading.value = true
        eventOrganizerRepository.uploadEventImage(
            context,
            eventId,
            attachments
        ).observeForever {
            state.viewRendering.value = it
            state.uploadImageLoading.value = false
            it.data?.let { response ->
                uploadImageResponse.value = response
            } ?: run {
                uploadImageErrorResponse.value = it.error
            }
        }
    }

    fun editEvent(eventId: Long, eventManagement: EventManagement) {
        state.viewRendering.value = null
        state.editEventLoading.value = true
        eventOrganizerRepository.editEvent(eventId, eventManagement).observeForever {
            state.viewRendering.value = it
            state.editEventLoading.value = false
            it.data?.let { response ->
                editEventResponse.value = response
            } ?: run {
                editEventErrorResponse.value = it.error
            }
        }
    }

    /**
     * Detail comes from eventRepository rather than the organizer repository. isNetworkPreferred
     * is forwarded as given.
     */
    fun getEventDetail(id: Long, isNetworkPreferred: Boolean) {
        state.viewRendering.value = null
        state.eventDetailLoading.value = true

        eventRepository.getEventDetail(id, isNetworkPreferred).observeForever {
            state.viewRendering.value = it
            state.eventDetailLoading.value = false

            // The emission itself may be null here. In that case viewRendering becomes null and
            // eventDetailErrorResponse is set to null as well.
            it?.data?.let { event ->
                eventDetailResponse.value = event
            } ?: run { eventDetailErrorResponse.value = it?.error }
        }
    }

    /**
     * Uses the same null-tolerant handling as getEventDetail, keyed by publisherId.
     */
    fun getAudiences(publisherId: String) {
        state.getAudiencesLoading.value = true
        state.viewRendering.value = null
        eventOrganizerRepository.listAudienceGroups(publisherId).observeForever {
            state.getAudiencesLoading.value = false
            state.viewRendering.value = it
            it?.data?.let { audienceList ->
                getAudiencesResponse.value = audienceList
            } ?: run { getAudiencesErrorResponse.value = it?.error }
        }
    }

    /**
     * All operations share viewRendering, so it holds whichever wrapper arrived last from any of
     * them. Each loading flag belongs to exactly one operation.
     */
    data class State(
        val viewRendering: MutableLiveData<DataWrapperX<Any>>,
        val organizationsLoading: MutableLiveData<Boolean>,
        val organizationEventsLoading: MutableLiveData<Boolean>,
        val createEventLoading: MutableLiveData<Boolean>,
        val uploadImageLoading: MutableLiveData<Boolean>,
        val editEventLoading: MutableLiveData<Boolean>,
        val eventDetailLoading: MutableLiveData<Boolean>,
        val getAudiencesLoading: MutableLiveData<Boolean>,
    )
}
