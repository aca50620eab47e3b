/*
 * Submits a rating and review for a queue entry and exposes the outcome as LiveData: a loading
 * flag that clears on each repository emission, a success flag set to true, or the response's
 * error.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.repository.impl.RegQRepositoryImpl

class RegQEvaluationViewModel(private val regQueueRepository: RegQRepositoryImpl):ViewModel() {
    val state = State(
        MutableLiveData()
    )

    data class State(
        val evaluationLoading:MutableLiveData<Boolean>
    )

    val evaluationSubmitted = MutableLiveData<Boolean>()
    val evaluationErrorResponse = MutableLiveData<ApiErrorResponse?>()

    /**
     * Arguments are passed to the repository as given; an emission without data reports the error,
     * which may be null.
     */
    fun submitEvaluation(queueId: Long, rate:Int, review:String){
        state.evaluationLoading.value = true
        regQueueRepository.submitEvaluation(queueId,rate,review).observeForever {
            state.evaluationLoading.value = false
            if (it?.data != null){
                evaluationSubmitted.value = true
            }else{
                evaluationErrorResponse.value = it?.error
            }
        }
    }
}
