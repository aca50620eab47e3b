/*
 * Fetches one advisee's student record by id from the advisee repository and exposes it as
 * LiveData. It raises a loading flag before the request and, on each emitted wrapper, clears it
 * and publishes either the data or the error.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl

class SchemeViewModel(private val adviseeRepository: AdviseeRepositoryImpl) : ViewModel() {
    val state = State(MutableLiveData(), MutableLiveData())
    val adviseeInfo = MutableLiveData<Student>()
    val adviseeInfoErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun getAdviseeInfo(id: Long) {
        // Only the observer below sets this back to false, so it stays true until the repository
        // emits.
        state.adviseeInfoLoading.value = true

        adviseeRepository.getAdviseeInfo(id)
            .observeForever { dataWrapper ->
                state.adviseeInfoLoading.value = false
                // A null wrapper also falls to the else branch, which sets the error LiveData to
                // null.
                if (dataWrapper?.data != null) {
                    adviseeInfo.value = dataWrapper.data
                } else {
                    adviseeInfoErrorResponse.value = dataWrapper?.error
                }
            }
    }

    data class State(
        val minimumVersionLoading: MutableLiveData<Boolean>,
        val adviseeInfoLoading: MutableLiveData<Boolean>
    )
}
