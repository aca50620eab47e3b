/*
 * Loads an advisee's schedule data from the repository and republishes it through LiveData for a
 * screen to observe. Each loader raises scheduleLoading, clears a rendering field and subscribes
 * to the repository's LiveData. On each emission it drops the flag, stores the whole wrapper in a
 * rendering field and routes the payload to a result field, or the error to an error field. The
 * week and all-class loads use the X wrapper types, the current-schedule load the plain ones.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl

class CurrentScheduleViewModel(private val adviseeRepository: AdviseeRepositoryImpl): ViewModel() {

    /**
     * Holds the loading flag and the last raw wrappers; all three have no value until a loader
     * runs.
     */
    val state = State(
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData()
    )

    data class State(
        val scheduleLoading: MutableLiveData<Boolean>,
        val viewRenderingX: MutableLiveData<DataWrapperX<Any>>,
        val viewRendering: MutableLiveData<DataWrapper<Any>>
    )

    fun get(id: Long, isNetworkPreferred: Boolean) {
        state.scheduleLoading.value = true
        this.state.viewRendering.value = null
        adviseeRepository.getCurrentSchedule(id, isNetworkPreferred).observeForever {
            this@CurrentScheduleViewModel.state.scheduleLoading.value = false
            this.state.viewRendering.value = it
            // The let block returns Unit, which is non-null, so run executes only when the wrapper
            // or its data is null; a null wrapper then writes null to the error field.
            it?.data?.let { it1 -> schedule.value = it1 } ?: run{
                scheduleErrorResponse.value = it?.error
            }
        }
    }

    fun getWeekScheduleByWeek (adviseeId: Long, semesterId: Long, weekOfYear: Int, isNetworkPreferred: Boolean) {
        state.scheduleLoading.value = true
        this.state.viewRendering.value = null
        adviseeRepository.getStudentScheduleByWeek(adviseeId, semesterId, weekOfYear, isNetworkPreferred).observeForever {
            this@CurrentScheduleViewModel.state.scheduleLoading.value = false
            this.state.viewRenderingX.value = it
            it?.data?.let { it1 -> schedule.value = it1 } ?: run{
                scheduleErrorResponseX.value = it?.error
            }
        }
    }

    fun getAllClasses (adviseeId: Long, semesterId: Long, isNetworkPreferred: Boolean) {
        state.scheduleLoading.value = true
        this.state.viewRenderingX.value = null
        adviseeRepository.getStudentAllClasses(adviseeId, semesterId, isNetworkPreferred).observeForever {
            this@CurrentScheduleViewModel.state.scheduleLoading.value = false
            this.state.viewRenderingX.value = it
            // Successful all-class data goes to allClassResponse rather than schedule, so
            // observers of the schedule are not updated by this load.
            it?.data?.let { it1 ->  allClassResponse.value = it1 } ?: run {
                allClassErrorResponse.value = it?.error
            }

        }
    }

    /**
     * Written by both get and getWeekScheduleByWeek, so it holds whichever of those loads emitted
     * last.
     */
    val schedule:  MutableLiveData<EnrollmentSemester> = MutableLiveData<EnrollmentSemester>()

    val scheduleErrorResponse:  MutableLiveData<ApiErrorResponse> = MutableLiveData<ApiErrorResponse>()

    val scheduleErrorResponseX:  MutableLiveData<ApiResponseX> = MutableLiveData<ApiResponseX>()


    val allClassResponse:  MutableLiveData<EnrollmentSemester> = MutableLiveData<EnrollmentSemester>()

    val allClassErrorResponse:  MutableLiveData<ApiResponseX> = MutableLiveData<ApiResponseX>()

}
