/*
 * Submits a password change through the change password repository and exposes its progress and
 * outcome as LiveData. changePassword sets the loading flag. Each repository emission then clears
 * the flag and publishes either the returned string in response or the error in errorResponse.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.repository.impl.ChangePasswordRepositoryImpl

class ChangePasswordViewModel(private val changePasswordRepository: ChangePasswordRepositoryImpl): ViewModel() {
    private val _state = State(MutableLiveData())
    val state: State
        get() = _state

    private val _response = MutableLiveData<String>()
    val response: MutableLiveData<String>
        get() = _response

    private val _errorResponse = MutableLiveData<ApiErrorResponse>()

    val errorResponse: MutableLiveData<ApiErrorResponse>
        get() = _errorResponse

    fun changePassword(currentPassword: String, newPassword: String, confirmedPassword: String) {
        _state.changePasswordLoading.value = true
        changePasswordRepository.changePassword(currentPassword,newPassword,confirmedPassword).observeForever {
            _state.changePasswordLoading.value = false
            // A null emission also takes the else branch and posts null to errorResponse, since
            // it?.error evaluates to null.
            if(it?.data != null) {
                _response.value = it.data
            } else {
                _errorResponse.value = it?.error
            }
        }
    }

    data class State(val changePasswordLoading: MutableLiveData<Boolean>)
}
