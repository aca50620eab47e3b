/*
 * Fetches all advising appointments from the repository for the view. The view watches the
 * appointmentsLoading and viewRendering fields in State to track progress. The outcome lands in
 * either appointments or appointmentsErrorResponse.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.AdvisingAppointment
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.AdvisingAppointmentRepositoryImpl

class AdvisingAppointmentViewModel(
    private val advisingAppointmentRepository: AdvisingAppointmentRepositoryImpl
) : ViewModel() {

    val state = State(
        appointmentsLoading = MutableLiveData(),
        viewRendering = MutableLiveData()
    )

    val appointments = MutableLiveData<List<AdvisingAppointment>>()
    val appointmentsErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun listAppointments() {
        state.appointmentsLoading.value = true
        // Resetting viewRendering to null marks the period between the request and its first
        // emission.
        state.viewRendering.value = null

        advisingAppointmentRepository
            .listAppointments()
            .observeForever {
                state.appointmentsLoading.value = false
                state.viewRendering.value = it

                // Only a non-null data list reaches appointments. Any other emission sets
                // appointmentsErrorResponse, so the list keeps its previous value after a failure.
                val data = it?.data

                if (data != null)
                    appointments.value = data
                else
                    appointmentsErrorResponse.value = it?.error
            }
    }

    /**
     * These are the status fields the view reads; they stay unset until listAppointments is first
     * called.
     */
    data class State(
        val appointmentsLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>?>
    )

}
