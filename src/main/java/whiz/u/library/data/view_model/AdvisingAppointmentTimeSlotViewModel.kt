/*
 * Exposes advising slot and session operations to the UI as LiveData, passing each request to the
 * repository and publishing its outcome. Every operation sets its loading flag in the shared
 * State, observes the LiveData the repository returns, clears the flag on each emission, and
 * writes the data into a success field or the error into the matching error field. Only slot and
 * session listing also clear and then refill viewRendering.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.AdvisingSession
import whiz.u.library.data.entity.AdvisingSlot
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.AdvisingAppointmentRepositoryImpl

class AdvisingAppointmentTimeSlotViewModel(private val advisingAppointmentRepository: AdvisingAppointmentRepositoryImpl) :
    ViewModel() {
    /**
     * Each LiveData here starts with no value, so observers see nothing until an operation first
     * runs.
     */
    val state =
        State(MutableLiveData(), MutableLiveData(), MutableLiveData(), MutableLiveData(),MutableLiveData(),MutableLiveData())
    val slots = MutableLiveData<List<AdvisingSlot>>()
    val slotsErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val updateStatusResponse = MutableLiveData<String?>()
    val updateStatusErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val sessions = MutableLiveData<List<AdvisingSession>?>()
    val sessionsErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val bookResponse = MutableLiveData<String?>()
    val bookErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val cancelResponse = MutableLiveData<String?>()
    val cancelErrorResponse = MutableLiveData<ApiErrorResponse?>()



    /**
     * Clears viewRendering before the request, so an observer of it sees null while loading and
     * then the new response.
     */
    fun listSlots(appointmentId: Long, sessionId: Long) {
        state.slotsLoading.value = true
        state.viewRendering.value = null
        // The observer is attached with observeForever, so it receives every later emission of the
        // repository LiveData without a lifecycle owner.
        advisingAppointmentRepository.listSlots(appointmentId, sessionId).observeForever { response ->
            state.slotsLoading.value = false
            state.viewRendering.value = response
            // A null response and a response without data both take the error branch, so the error
            // field can be set to null.
            if (response?.data != null) {
                slots.value = response.data
            } else {
                slotsErrorResponse.value = response?.error
            }
        }
    }

    /**
     * Loading is tracked in its own flag and viewRendering is left untouched, so a status update
     * does not replace the rendered slots or sessions.
     */
    fun updateStatus(appointmentId: Long, sessionId: Long, slotIds: List<Long>, status: String) {
        state.updateStatusLoading.value = true
        advisingAppointmentRepository.updateStatus(appointmentId, sessionId, slotIds, status).observeForever { response ->
            state.updateStatusLoading.value = false
            if (response?.data != null) {
                updateStatusResponse.value = response.data
            } else {
                updateStatusErrorResponse.value = response?.error
            }
        }
    }




    /**
     * viewRendering is reset before the loading flag is set, the reverse of the order in
     * listSlots.
     */
    fun listSessionsStudent(appointmentId: Long) {
        state.viewRendering.value = null
        state.sessionsLoading.value = true
        advisingAppointmentRepository.listSessionsStudent(appointmentId)
            .observeForever { response ->
                state.viewRendering.value=response
                state.sessionsLoading.value = false
                if (response?.data != null) {
                    sessions.value = response.data
                } else {
                    sessionsErrorResponse.value = response?.error
                }
            }
    }

    /**
     * Success and error go to separate fields, so a stale value in one stays in place when the
     * other is set.
     */
    fun book(appointmentId: Long, sessionId: Long, slotId: Long) {
        state.bookLoading.value = true
        advisingAppointmentRepository.book(appointmentId, sessionId, slotId)
            .observeForever { response ->
                state.bookLoading.value = false
                if (response?.data != null) {
                    bookResponse.value = response.data
                } else {
                    bookErrorResponse.value = response?.error
                }
            }
    }

    fun cancel(appointmentId: Long, sessionId: Long, slotId: Long) {
        state.cancelLoading.value = true
        advisingAppointmentRepository.cancel(appointmentId, sessionId, slotId)
            .observeForever { response ->
                state.cancelLoading.value = false
                if (response?.data != null) {
                    cancelResponse.value = response.data
                } else {
                    cancelErrorResponse.value = response?.error
                }
            }
    }

    /**
     * Groups the loading flags with the shared viewRendering holder so a screen can watch request
     * progress in one place.
     */
    data class State(
        val slotsLoading: MutableLiveData<Boolean>,
        val updateStatusLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>?>,
        val sessionsLoading: MutableLiveData<Boolean>,
        val bookLoading: MutableLiveData<Boolean>,
        val cancelLoading: MutableLiveData<Boolean>
    )
}
