/*
 * Submits a queue cancellation with a result and detail text and reports the outcome through
 * LiveData: a loading flag, a success flag set to true, or the error from the response.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.repository.impl.RegQRepositoryImpl

class RegQCancelQueueViewModel(private val regQRepository: RegQRepositoryImpl):ViewModel() {
    val state = State(
        cancelLoading = MutableLiveData()
    )

    data class State(
        val cancelLoading:MutableLiveData<Boolean>
    )

    val cancelSubmitted = MutableLiveData<Boolean>()
    val cancelErrorResponse = MutableLiveData<ApiErrorResponse?>()

    fun submitCancelRequest(queueId: Long,result:String,detail:String){
        state.cancelLoading.value = true
        regQRepository.submitCancelRequest(queueId,result,detail).observeForever {
            state.cancelLoading.value = false
            // Only the presence of data signals success; its contents are ignored, and the error
            // passed on may be null.
            if (it?.data != null){
                cancelSubmitted.value = true
            }else{
                cancelErrorResponse.value = it?.error
            }
        }
    }
}
