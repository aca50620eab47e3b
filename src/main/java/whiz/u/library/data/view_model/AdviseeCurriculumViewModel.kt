/*
 * Loads an advisee's curriculum through the repository and exposes it to the UI as LiveData.
 * getCurriculum first clears the last result and marks loading. On each repository emission it
 * stores the whole wrapper in state, ends loading, and sends the payload or the error to its own
 * LiveData.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl

class AdviseeCurriculumViewModel(private val adviseeRepository: AdviseeRepositoryImpl) : ViewModel() {

    val state = State(MutableLiveData(), MutableLiveData())
    val curriculum = MutableLiveData<Curriculum>()
    val curriculumErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun getCurriculum(id: Long, isNetworkPreferred: Boolean) {
        state.viewRendering.value = null
        state.curriculumLoading.value = true

        adviseeRepository.getCurriculum(id, isNetworkPreferred)
            .observeForever {
                state.viewRendering.value = it
                state.curriculumLoading.value = false

                // The it inside run is the observer's wrapper again, so a null wrapper or missing
                // data posts that wrapper's error, or null.
                it?.data?.let {
                    curriculum.value = it
                } ?: kotlin.run {
                    curriculumErrorResponse.value = it?.error
                }
            }
    }


    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>?>,
        val curriculumLoading: MutableLiveData<Boolean>,
    )
}
