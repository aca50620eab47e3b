/*
 * Loads an advisee's grade records as a list of academic record semesters and publishes them as
 * LiveData. list clears the previous wrapper and sets loading before calling listGrades. Every
 * emission then ends loading, keeps the wrapper for rendering, and sets either gradeSemesters or
 * gradeErrorResponse.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl

class AdviseeGradeRecordViewModel(private val adviseeRepository: AdviseeRepositoryImpl) : ViewModel() {

    val state = State(MutableLiveData(), MutableLiveData())
    val gradeSemesters = MutableLiveData<List<AcademicRecordSemester>>()
    val gradeErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun list(id: Long, isNetworkPreferred: Boolean) {
        state.viewRendering.value = null
        state.gradeLoading.value = true

        // isNetworkPreferred is passed to the repository unchanged; this class does not choose the
        // data source itself.
        adviseeRepository.listGrades(id, isNetworkPreferred)
            .observeForever {
                state.viewRendering.value = it
                state.gradeLoading.value = false

                it?.data?.let {
                    gradeSemesters.value = it
                } ?: kotlin.run {
                    gradeErrorResponse.value = it?.error
                }
            }
    }

    data class State(
        val gradeLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>?>
    )
}
