/*
 * Loads a class's attendance from the repository and republishes each result through LiveData
 * fields the UI observes. Each call raises the shared loading flag. Every emission from the
 * repository then clears it and sends data to attendance or, when data is null, sends the error to
 * the holder for that variant. Both variants write the same attendance holder, so the latest
 * emission wins.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.Attendance
import whiz.u.library.data.repository.impl.AttendanceRepositoryImpl

class AttendanceClassListViewModel(private val attendanceRepository: AttendanceRepositoryImpl) : ViewModel() {

    data class State(
        val attendanceLoading: MutableLiveData<Boolean>
    )

    val state = State(attendanceLoading = MutableLiveData())
    val attendance = MutableLiveData<Attendance>()
    val attendanceErrorResponse = MutableLiveData<ApiErrorResponse>()
    val attendanceErrorResponseV3 = MutableLiveData<ApiResponseX>()

    fun getClassAttendance(classId: Long, isNetworkPreferred: Boolean) {
        state.attendanceLoading.value = true
        attendanceRepository.getClassAttendance(classId, isNetworkPreferred)
            .observeForever {
                state.attendanceLoading.value = false
                // A null emission and a null data both fall through to the run branch, so the
                // error holder then receives the emission's error, which can itself be null.
                it?.data?.let { data ->
                    attendance.value = data
                } ?: run {
                    attendanceErrorResponse.value = it?.error
                }
            }
    }

    fun getClassAttendanceV3(classGroupId: String) {
        state.attendanceLoading.value = true
        attendanceRepository.getClassAttendanceV3(classGroupId)
            .observeForever {
                state.attendanceLoading.value = false
                it?.data?.let { data ->
                    attendance.value = data
                } ?: run {
                    attendanceErrorResponseV3.value = it.error
                }
            }
    }
}
