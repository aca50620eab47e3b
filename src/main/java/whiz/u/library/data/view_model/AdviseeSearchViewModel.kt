/*
 * Loads the advisee groups once for a search screen and filters a given student list by keyword.
 * `listAdvisees` raises `adviseeLoading`, passes `false` for `isNetworkPreferred`, and on each
 * emission posts either the data to `adviseeResponse` or the error to `adviseeErrorResponse`.
 * `searchStudent` does not read this class's state.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.AdviseeListResponse
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl

class AdviseeSearchViewModel(private val instructorRepository: InstructorRepositoryImpl) : ViewModel(){

    val state = State(
        MutableLiveData()
    )

    val adviseeResponse = MutableLiveData<List<AdviseeListResponse>?>()
    val adviseeErrorResponse = MutableLiveData<ApiErrorResponse?>()


    fun listAdvisees() {
        state.adviseeLoading.value = true

        instructorRepository.listAdvisees(false).observeForever {
            state.adviseeLoading.value = false
            it?.data?.let { adviseeListResponse ->
                this.adviseeResponse.value = adviseeListResponse

            } ?: run {
                adviseeErrorResponse.value = it?.error
            }
        }
    }

    fun searchStudent(keyword: String, advisees: List<Student>): List<List<Student>> {
        val result = mutableListOf<List<Student>>()

        // A blank keyword returns an empty outer list, with no inner list at all.
        if (keyword.isBlank()) {
            return emptyList()
        }

        when {
            // A keyword starting with a digit matches anywhere in the code, so "12" matches
            // "6512". Any other keyword matches anywhere in `fullName`.
            keyword.firstOrNull()?.isDigit() == true -> {
                result.add(advisees.filter {
                    it.code.contains(keyword, ignoreCase = true)
                })
            }
            else -> {
                result.add(advisees.filter {
                    it.fullName.contains(keyword, ignoreCase = true)
                })
            }
        }

        return result
    }

    data class State(
        val adviseeLoading: MutableLiveData<Boolean>,
    )

}
