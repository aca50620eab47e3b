/*
 * Fetches the sessions of one advising appointment from the repository and publishes the result as
 * LiveData. State holds a loading flag and the raw wrapper. Each emission then fills either
 * sessions or sessionsErrorResponse.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.AdvisingSession
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.AdvisingAppointmentRepositoryImpl

class AdvisingAppointmentSessionViewModel(
    private val advisingAppointmentRepository: AdvisingAppointmentRepositoryImpl
) : ViewModel() {

    val state = State(
        sessionLoading = MutableLiveData(),
        viewRendering = MutableLiveData()
    )

    val sessions = MutableLiveData<List<AdvisingSession>>()
    val sessionsErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun listSessions(appointmentId: Long) {
        // This clears the last wrapper before the request starts, so observers never see a stale
        // result while loading.
        state.sessionLoading.value = true
        state.viewRendering.value = null

        advisingAppointmentRepository
            .listSessions(appointmentId)
            .observeForever {
                state.sessionLoading.value = false
                state.viewRendering.value = it

                // When data is present it goes to sessions. Otherwise the wrapper's error goes to
                // sessionsErrorResponse, and that value is null if the wrapper itself is null.
                val data = it?.data

                if (data != null)
                    sessions.value = data
                else
                    sessionsErrorResponse.value = it?.error
            }
    }

    data class State(
        val sessionLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>?>
    )

}
