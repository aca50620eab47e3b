/*
 * Requests a passcode for a code through the instructor repository and publishes the outcome as
 * LiveData: a loading flag inside State, then either the response or the error. Callers observe
 * these fields after calling requestPasscode.
 */
package au.edu.quametra.presentation.login.passcode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl

class RequestPasscodeViewModel(
    private val instructorRepository: InstructorRepositoryImpl
) : ViewModel() {

    data class State(
        val requestPasscodeLoading: MutableLiveData<Boolean>
    )

    val state = State(
        MutableLiveData()
    )

    val requestPasscodeResponse = MutableLiveData<ApiResult>()
    val requestPasscodeError = MutableLiveData<ApiErrorResponse>()

    fun requestPasscode(code: String) {
        state.requestPasscodeLoading.value = true
        instructorRepository.requestPasscode(code).observeForever {
            state.requestPasscodeLoading.value = false
            // The response is set only when the result carries data; otherwise the error field
            // gets the result's error, which may itself be null.
            it?.data?.run { requestPasscodeResponse.value = this } ?: run { requestPasscodeError.value = it?.error }
        }
    }
}
