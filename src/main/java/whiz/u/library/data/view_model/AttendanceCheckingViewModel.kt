/*
 * Loads the members of a class for attendance and saves or edits attendance, publishing each
 * outcome through LiveData for a screen to observe. Every action sets one of two loading flags,
 * subscribes to the LiveData the repository returns, and on each emission clears that flag and
 * posts either the data or the error. Member loads share memberResponse and memberLoading, while
 * saves and edits share saveAttendanceResponse and saveAttendanceLoading. The V3 methods take
 * string ids and send errors to separate ApiResponseX fields, but their successes go to the same
 * fields as the other methods.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.data.entity.AttendanceClassMemberResponse
import whiz.u.library.data.repository.impl.AttendanceRepositoryImpl

class AttendanceCheckingViewModel(private val attendanceRepository: AttendanceRepositoryImpl) : ViewModel() {
    /**
     * Both flags start with no value, so an observer gets nothing until the first request begins.
     */
    val state = State(
        memberLoading = MutableLiveData(),
        saveAttendanceLoading = MutableLiveData()
    )

    /**
     * All four member-loading methods write here, so an observer cannot tell which call produced
     * the latest value.
     */
    val memberResponse = MutableLiveData<AttendanceClassMemberResponse>()
    val memberErrorResponse = MutableLiveData<ApiErrorResponse>()

    val memberErrorResponseV3 = MutableLiveData<ApiResponseX>()

    /**
     * All four save and edit methods post their String result here.
     */
    val saveAttendanceResponse = MutableLiveData<String>()
    val saveAttendanceErrorResponse = MutableLiveData<ApiErrorResponse>()

    val saveAttendanceErrorResponseV3 = MutableLiveData<ApiResponseX>()

    /**
     * Setting value requires the main thread, so this method must be called from it. Every
     * emission of the repository LiveData, not only the first, clears the flag and posts a result.
     */
    fun getAttendanceClassMemberResponse(classId: Long, isNetworkPreferred: Boolean) {
        state.memberLoading.value = true
        attendanceRepository.getAttendanceClassMemberResponse(classId, isNetworkPreferred).observeForever { response ->
            state.memberLoading.value = false
            // A response without data counts as an error, and a null response posts null to the
            // error field.
            if (response?.data != null) {
                memberResponse.value = response.data!!
            } else {
                memberErrorResponse.value = response?.error
            }
        }
    }

    /**
     * Same flow as the method above, with sessionId as a second argument, and it fills the same
     * memberResponse field.
     */
    fun getEditedAttendanceClassMemberResponse(classId: Long, sessionId: Long) {
        state.memberLoading.value = true
        attendanceRepository.getAttendanceClassMemberResponse(classId, sessionId).observeForever { response ->
            state.memberLoading.value = false
            if (response?.data != null) {
                memberResponse.value = response.data!!
            } else {
                memberErrorResponse.value = response?.error
            }
        }
    }

    /**
     * Shares saveAttendanceLoading with editAttendance and the V3 variants, so one flag covers
     * whichever save ran last.
     */
    fun checkAttendance(classId: Long, members: List<AttendanceClassMember>) {
        state.saveAttendanceLoading.value = true
        attendanceRepository.checkAttendance(classId, members).observeForever { response ->
            state.saveAttendanceLoading.value = false
            if (response?.data != null) {
                saveAttendanceResponse.value = response.data!!
            } else {
                saveAttendanceErrorResponse.value = response?.error
            }
        }
    }

    fun editAttendance(classId: Long, sessionId: Long, members: List<AttendanceClassMember>) {
        state.saveAttendanceLoading.value = true
        attendanceRepository.editAttendance(classId, sessionId, members).observeForever { response ->
            state.saveAttendanceLoading.value = false
            if (response?.data != null) {
                saveAttendanceResponse.value = response.data!!
            } else {
                saveAttendanceErrorResponse.value = response?.error
            }
        }
    }

    /**
     * The error branch dereferences the response with !!, so a null emission throws instead of
     * posting null as the non-V3 methods do.
     */
    fun getAttendanceClassMemberResponseV3(classGroupId: String) {
        state.memberLoading.value = true
        attendanceRepository.getClassAttendanceMemberV3(classGroupId).observeForever { response ->
            state.memberLoading.value = false
            if (response?.data != null) {
                memberResponse.value = response.data!!
            } else {
                memberErrorResponseV3.value = response!!.error
            }
        }
    }

    fun getEditedAttendanceClassMemberResponseV3(classGroupId: String, classAttendanceId: String) {
        state.memberLoading.value = true
        attendanceRepository.getClassAttendanceMemberV3(classGroupId, classAttendanceId).observeForever { response ->
            state.memberLoading.value = false
            if (response?.data != null) {
                memberResponse.value = response.data!!
            } else {
                memberErrorResponseV3.value = response!!.error
            }
        }
    }

    /**
     * Same flow as checkAttendance, but errors go to saveAttendanceErrorResponseV3.
     */
    fun checkAttendanceV3(classGroupId: String, members: List<AttendanceClassMember>) {
        state.saveAttendanceLoading.value = true
        attendanceRepository.checkAttendanceV3(classGroupId, members).observeForever { response ->
            state.saveAttendanceLoading.value = false
            if (response?.data != null) {
                saveAttendanceResponse.value = response.data!!
            } else {
                saveAttendanceErrorResponseV3.value = response!!.error
            }
        }
    }

    fun editAttendanceV3(classGroupId: String, classAttendanceId: String, members: List<AttendanceClassMember>) {
        state.saveAttendanceLoading.value = true
        attendanceRepository.editAttendanceV3(classGroupId, classAttendanceId, members).observeForever { response ->
            state.saveAttendanceLoading.value = false
            if (response?.data != null) {
                saveAttendanceResponse.value = response.data!!
            } else {
                saveAttendanceErrorResponseV3.value = response!!.error
            }
        }
    }

    /**
     * Groups the two loading flags, and because it is a data class, equality compares the LiveData
     * references.
     */
    data class State(
        val memberLoading: MutableLiveData<Boolean>,
        val saveAttendanceLoading: MutableLiveData<Boolean>
    )
}
