/*
 * Exam schedules reach observers through LiveData. Each request method sets the loading flag,
 * clears the rendered result, then observes a repository LiveData whose emissions clear the flag
 * and send the wrapper's data or error to its own field. Both methods write the same fields, so
 * the last emission wins.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl

class InstructorExaminationViewModel(
    private val instructorRepository: InstructorRepositoryImpl
) : ViewModel() {

    data class State(
        val examLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>>
    )

    val state = State(
        MutableLiveData(),
        MutableLiveData()
    )

    val examSchedule: MutableLiveData<EnrollmentSemester> = MutableLiveData()

    val examScheduleErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    fun get(isNetworkPreferred: Boolean) {
        state.examLoading.value = true

        /**
         * Clearing first keeps the previous result from being shown as this request's answer.
         */
        state.viewRendering.value = null

        instructorRepository.getCurrentSemester(isNetworkPreferred)
            .observeForever {
                state.examLoading.value = false

                state.viewRendering.value = it

                // A null emission also lands in the else branch, posting null as the error.
                if (it?.data != null) {
                    examSchedule.value = it.data
                } else {
                    examScheduleErrorResponse.value = it?.error
                }
            }
    }

    /**
     * Shares every field with get, so a term lookup replaces whatever get last delivered.
     */
    fun getScheduleByTerm(semesterId: Long) {
        state.examLoading.value = true

        state.viewRendering.value = null

        instructorRepository.getScheduleByTerm(semesterId)
            .observeForever {
                state.examLoading.value = false

                state.viewRendering.value = it

                if (it?.data != null) {
                    examSchedule.value = it.data
                } else {
                    examScheduleErrorResponse.value = it?.error
                }
            }
    }
}
