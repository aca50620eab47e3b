/*
 * Loads the member list for a class's attendance info and exposes the outcome as LiveData. Each
 * call sets the shared loading flag to true. Each emission of the repository's LiveData sets it
 * back to false, then posts data to members or, if data is null, posts the error to the holder
 * matching the variant. Both variants share members and the loading flag, so results from either
 * overwrite the other's.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.data.repository.impl.AttendanceRepositoryImpl

class AttendanceInfoViewModel(private val attendanceRepository: AttendanceRepositoryImpl) : ViewModel() {

    data class State(
        val attendanceInfoLoading: MutableLiveData<Boolean>
    )

    val state = State(attendanceInfoLoading = MutableLiveData())
    val members = MutableLiveData<List<AttendanceClassMember>>()
    val memberErrorResponse = MutableLiveData<ApiErrorResponse>()
    val membersErrorResponseV3 = MutableLiveData<ApiResponseX>()

    fun listAttendanceInfoMembers(classId: Long, isNetworkPreferred: Boolean) {
        /**
         * Setting value on LiveData requires the main thread, so this method must be called from
         * it.
         */
        state.attendanceInfoLoading.value = true
        attendanceRepository.listAttendanceInfoMembers(classId, isNetworkPreferred)
            .observeForever {
                state.attendanceInfoLoading.value = false
                it?.data?.let { data ->
                    members.value = data
                } ?: run {
                    memberErrorResponse.value = it?.error
                }
            }
    }

    fun listAttendanceInfoMembersV3(classGroupId: String) {
        state.attendanceInfoLoading.value = true
        attendanceRepository.listAttendanceInfoMembersV3(classGroupId)
            .observeForever {
                state.attendanceInfoLoading.value = false
                it?.data?.let { data ->
                    members.value = data
                } ?: run {
                    membersErrorResponseV3.value = it.error
                }
            }
    }
}
