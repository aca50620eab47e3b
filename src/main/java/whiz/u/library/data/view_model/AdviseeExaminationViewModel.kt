/*
 * Loads an advisee's examination courses and exposes the list, its error and a loading and
 * rendering state as LiveData. listExaminations turns loading on and clears the last wrapper
 * before asking the repository. Each emission then turns loading off, stores the wrapper, and
 * fills either the list or the error.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl

class AdviseeExaminationViewModel(private val adviseeRepository: AdviseeRepositoryImpl) : ViewModel() {

    val state = State(MutableLiveData(), MutableLiveData())
    val examinations = MutableLiveData<List<EnrollmentCourse>>()
    val examinationErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun listExaminations(id: Long, isNetworkPreferred: Boolean) {
        state.examinationLoading.value = true
        state.viewRendering.value = null

        adviseeRepository.listExaminations(id, isNetworkPreferred)
            .observeForever {
                state.examinationLoading.value = false
                state.viewRendering.value = it

                // An empty list still counts as data and goes to examinations; only a null wrapper
                // or null data reaches the error branch.
                it?.data?.let { examinationList ->
                    examinations.value = examinationList
                } ?: kotlin.run {
                    examinationErrorResponse.value = it?.error
                }
            }
    }

    data class State(
        val examinationLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>?>
    )

}
