/*
 * Loads a student's class schedule through the enrollment repository and republishes the results
 * as LiveData for a screen. Each load method sets scheduleLoading to true, clears its rendering
 * wrapper, then observes the repository's LiveData with observeForever. On each emission it sets
 * loading to false, stores the whole wrapper, and routes the data or the error into separate
 * LiveData fields.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.repository.impl.EnrollmentRepositoryImpl

class StudentClassScheduleViewModel(private val enrollmentRepository: EnrollmentRepositoryImpl): ViewModel() {
    /**
     * Groups the rendering wrappers and the loading flag. viewRendering is written only by the
     * current-schedule load, and viewRenderingX by the week and all-classes loads.
     */
    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val viewRenderingX: MutableLiveData<DataWrapperX<Any>>,
        val scheduleLoading: MutableLiveData<Boolean>
    )
    val state = State(MutableLiveData(), MutableLiveData(), MutableLiveData())
    val schedule = MutableLiveData<EnrollmentSemester>()
    val scheduleErrorResponse = MutableLiveData<ApiErrorResponse>()
    val scheduleErrorResponseX = MutableLiveData<ApiResponseX>()
    val allClassResponse = MutableLiveData<EnrollmentSemester>()
    val allClassErrorResponse = MutableLiveData<ApiResponseX>()

    fun getStudentCurrentSchedule(isNetworkPreferred: Boolean) {
        state.scheduleLoading.value = true
        /**
         * Clearing first lets observers of viewRendering see a reset before the new result
         * arrives.
         */
        state.viewRendering.value = null
        enrollmentRepository.getStudentCurrentSchedule(isNetworkPreferred).observeForever { schedules ->
            state.scheduleLoading.value = false
            state.viewRendering.value = schedules
            // Data takes priority. When data is null the error is published, and that error is
            // itself null if the wrapper was null.
            if (schedules?.data != null) {
                schedule.value = schedules.data
            } else {
                scheduleErrorResponse.value = schedules?.error
            }
        }
    }

    fun getWeekScheduleByWeek(semesterId: Long, weekOfYear: Int, isNetworkPreferred: Boolean) {
        state.scheduleLoading.value = true
        state.viewRenderingX.value = null
        enrollmentRepository.getStudentScheduleByWeek(semesterId, weekOfYear, isNetworkPreferred).observeForever { schedules ->
            state.scheduleLoading.value = false
            state.viewRenderingX.value = schedules
            if (schedules?.data != null) {
                // Writes the same schedule field as the current-schedule load, so whichever load
                // emits last decides what observers see.
                schedule.value = schedules.data
            } else {
                scheduleErrorResponseX.value = schedules?.error
            }
        }
    }

    fun getAllClasses(semesterId: Long, isNetworkPreferred: Boolean) {
        state.scheduleLoading.value = true
        // Shares viewRenderingX and scheduleLoading with week loads. If both run together, the
        // first emission sets loading to false.
        state.viewRenderingX.value = null
        enrollmentRepository.getStudentAllClasses(semesterId, isNetworkPreferred).observeForever { schedules ->
            state.scheduleLoading.value = false
            state.viewRenderingX.value = schedules
            if (schedules?.data != null) {
                allClassResponse.value = schedules.data
            } else {
                allClassErrorResponse.value = schedules?.error
            }
        }
    }
}
