/*
 * Loads a student's examination courses, either from the examination repository or from the
 * enrollment schedule, and republishes each result through LiveData. Both loaders write to the
 * same examinations, examinationErrorResponse and scheduleLoading holders, so the most recent
 * emission from either request is what observers see.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.repository.impl.EnrollmentRepositoryImpl
import whiz.u.library.data.repository.impl.ExaminationRepositoryImpl

class StudentExaminationViewModel(
    private val examinationRepository: ExaminationRepositoryImpl,
    private val enrollmentRepository: EnrollmentRepositoryImpl
) : ViewModel() {
    /**
     * Both loaders fill this; when it comes from getSchedule it holds the schedule's course list.
     */
    val examinations = MutableLiveData<List<EnrollmentCourse>>()
    val examinationErrorResponse = MutableLiveData<ApiErrorResponse>()

    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val scheduleLoading: MutableLiveData<Boolean>
    )

    val state = State(MutableLiveData(), MutableLiveData())

    fun listCurrentExamination(isNetworkPreferred: Boolean) {
        // Cleared first so that viewRendering observers drop the previous result while the new
        // request is pending.
        state.viewRendering.value = null
        state.scheduleLoading.value = true

        this.examinationRepository.listStudentExaminations(isNetworkPreferred)
            .observeForever {
                state.scheduleLoading.value = false
                // The whole wrapper is published before it is split, so a view can render from it
                // even when data is null.
                state.viewRendering.value = it
                if (it?.data != null) {
                    this@StudentExaminationViewModel.examinations.value = it.data
                }else {
                    this@StudentExaminationViewModel.examinationErrorResponse.value = it?.error
                }
            }
    }

    fun getSchedule(semester: String, isNetworkPreferred: Boolean) {
        state.scheduleLoading.value = true

        this.enrollmentRepository.getStudentSchedule(semester, isNetworkPreferred)
            .observeForever {
                state.scheduleLoading.value = false
                if (it?.data != null) {
                    // Only the schedule's courses are kept, and the schedule's other fields are
                    // discarded.
                    this@StudentExaminationViewModel.examinations.value = it.data!!.courses
                }else {
                    this@StudentExaminationViewModel.examinationErrorResponse.value = it?.error
                }
            }
    }
}
