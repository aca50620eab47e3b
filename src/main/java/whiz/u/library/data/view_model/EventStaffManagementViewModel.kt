/*
 * Exposes an event's staff listing and staff deletion as LiveData. Each call raises its own
 * loading flag in State, clears viewRenderingX, then observes the repository result. Every
 * emission lowers the flag, republishes the wrapper, and sends non-null data to the success
 * LiveData or else the error to the error LiveData.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Staff
import whiz.u.library.data.repository.impl.EventRepositoryImpl

class EventStaffManagementViewModel(
    private val eventRepository: EventRepositoryImpl
) : ViewModel() {
    val state = State(MutableLiveData(), MutableLiveData(), MutableLiveData(), MutableLiveData())

    val staffsResponse = MutableLiveData<List<Staff>>()
    val staffsErrorResponse = MutableLiveData<ApiResponseX>()

    val deleteStaffsResponse = MutableLiveData<String>()
    val deleteStaffsErrorResponse = MutableLiveData<ApiResponseX>()

    fun listStaffs(isNetworkPreferred: Boolean, userId: String, eventId: Long) {
        state.listStaffsLoading.value = true
        // Clearing first makes observers of viewRenderingX see null while this request is pending,
        // rather than the previous call's wrapper.
        state.viewRenderingX.value = null

        eventRepository.listStaffs(isNetworkPreferred, userId, eventId).observeForever {
            state.listStaffsLoading.value = false
            state.viewRenderingX.value = it
            if (it?.data != null) {
                staffsResponse.value = it.data
            } else {
                staffsErrorResponse.value = it!!.error
            }
        }
    }

    fun deleteStaff(eventId: Long, userId: String) {
        state.deleteStaffLoading.value = true
        state.viewRenderingX.value = null

        // Arguments go as eventId then userId, the reverse order of listStaffs.
        eventRepository.deleteStaff(eventId, userId).observeForever {
            state.deleteStaffLoading.value = false
            state.viewRenderingX.value = it
            if (it?.data != null) {
                deleteStaffsResponse.value = it.data
            } else {
                deleteStaffsErrorResponse.value = it!!.error
            }
        }
    }

    /**
     * Both operations write the same viewRenderingX, so it holds whichever result arrived last,
     * while the loading flags stay separate.
     */
    data class State(
        val listStaffsLoading: MutableLiveData<Boolean>,
        val deleteStaffLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val viewRenderingX: MutableLiveData<DataWrapperX<Any>>
    )
}
