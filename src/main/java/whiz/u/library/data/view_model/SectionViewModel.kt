/*
 * Loads a course's sections and its prerequisites through the same repository, and gives each
 * request its own loading flag, result LiveData and error LiveData, so the two report separately.
 * Each call raises its flag and observes the repository's LiveData with no lifecycle owner. On
 * every emission it clears the flag and posts either the data or the error.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.Prerequisite
import whiz.u.library.data.entity.Section
import whiz.u.library.data.repository.impl.SectionRepositoryImpl

class SectionViewModel(
    private val sectionRepository: SectionRepositoryImpl
): ViewModel() {

    val state = State(MutableLiveData(), MutableLiveData())

    val sections = MutableLiveData<List<Section>>()
    val prerequisites = MutableLiveData<List<Prerequisite>>()

    val sectionErrorResponse = MutableLiveData<ApiErrorResponse>()
    val prerequisiteErrorResponse = MutableLiveData<ApiErrorResponse>()

    /**
     * The isNetworkPreferred flag is passed unchanged to the repository.
     */
    fun listSections(semesterId: Long, courseId: Long, isNetworkPreferred: Boolean) {
        state.sectionLoading.value = true
        sectionRepository.listSections(semesterId, courseId, isNetworkPreferred)
            .observeForever {

                state.sectionLoading.value = false
                // Only a non-null data list reaches sections, and an empty list still counts as
                // success.
                it?.data?.let { result ->
                    sections.value = result
                } ?: run {
                    sectionErrorResponse.value = it?.error
                }

            }
    }

    fun listPrerequisites(courseId: Long, isNetworkPreferred: Boolean) {
        state.prerequisiteLoading.value = true
        sectionRepository.listPrerequisites(courseId, isNetworkPreferred)
            .observeForever {

                state.prerequisiteLoading.value = false
                it?.data?.let { result ->
                    prerequisites.value = result
                } ?: run {
                    prerequisiteErrorResponse.value = it?.error
                }

            }
    }

    data class State(
        val sectionLoading: MutableLiveData<Boolean>,
        val prerequisiteLoading: MutableLiveData<Boolean>
    )
}
