/*
 * Creates advising appointment sessions through the repository and works out how many slots a time
 * range yields. The create call raises the loading flag, and the observer on the repository's
 * LiveData lowers it and posts either the returned string or the error.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.repository.impl.AdvisingAppointmentRepositoryImpl
import whiz.u.library.extension.toTime
import java.math.BigDecimal
import java.math.RoundingMode

class CreateAdvisingAppointmentSessionViewModel(
    private val advisingAppointmentRepository: AdvisingAppointmentRepositoryImpl
): ViewModel() {

    val state = State(MutableLiveData())

    val createAppointmentSessionResponse: MutableLiveData<String> = MutableLiveData()

    val createAppointmentErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    fun createAppointmentSession(
        appointmentId: Long,
        advisingDate: String,
        startTime: String,
        endTime: String,
        interval: Int,
    ) {
        state.createAppointmentSessionLoading.value = true
        advisingAppointmentRepository.createAppointmentSession(
            appointmentId,
            advisingDate,
            startTime,
            endTime,
            interval,
        ).observeForever { result ->
            state.createAppointmentSessionLoading.value = false
            result?.data?.let { createAppointmentSessionResponse.value = it } ?: run { createAppointmentErrorResponse.value  = result?.error }
        }
    }

    fun calculateGeneratedSlotInterval(startTime: String, endTime: String, interval: Int): Int {
        // The difference between the two parsed times is treated as milliseconds and divided by
        // 60000 to get whole minutes.
        val hourDuration = endTime.toTime().time - startTime.toTime().time
        val minuteDuration = hourDuration / 60000
        // The division is done on whole numbers before BigDecimal sees the value, so any remainder
        // is dropped. For example, 09:00 to 10:30 with interval 40 gives 90 / 40 = 2, and an
        // interval of zero throws ArithmeticException.
        return BigDecimal.valueOf((minuteDuration / interval)).setScale(1, RoundingMode.UP).toInt()
    }

    data class State(
        val createAppointmentSessionLoading: MutableLiveData<Boolean>
    )

}
