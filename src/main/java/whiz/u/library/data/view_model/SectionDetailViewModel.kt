/*
 * Fetches one section through the repository and exposes the outcome as LiveData: a loading flag,
 * the section on success, or the error otherwise.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.Section
import whiz.u.library.data.repository.impl.SectionRepositoryImpl

class SectionDetailViewModel(
    private val sectionRepository: SectionRepositoryImpl
): ViewModel() {

    val state = State(MutableLiveData())

    val sectionDetail = MutableLiveData<Section>()
    val sectionDetailErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun getSectionDetail(semesterId: Long, courseId: Long, sectionId: Long) {
        state.sectionDetailLoading.value = true
        sectionRepository.getSection(semesterId, courseId, sectionId)
            .observeForever {
                // Each emission ends loading, whether or not it carries data.
                state.sectionDetailLoading.value = false
                // A null data field, or a null emission, falls through to the error branch, so the
                // error LiveData may be set to null.
                it?.data?.let { result ->
                    sectionDetail.value = result
                } ?: run {
                    sectionDetailErrorResponse.value = it?.error
                }
            }
    }

    data class State(
        val sectionDetailLoading: MutableLiveData<Boolean>
    )
}
