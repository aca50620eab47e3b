/*
 * Exposes an advisee's advising logs to the screen as LiveData: listing the logs and creating a
 * new log each set a loading flag, subscribe to the LiveData the repository returns, then clear
 * the flag when a result arrives. The result is sent to one of two outputs, the data or the error.
 * Listing also publishes the whole result wrapper through viewRendering.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.AdvisingLog
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl

class AdvisingLogViewModel(private val adviseeRepository: AdviseeRepositoryImpl) : ViewModel() {
    data class State(
        val advisingLogLoading: MutableLiveData<Boolean>,
        val createAdvisingLogLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>>
    )

    /**
     * The three flags start with no value until the first call sets them.
     */
    val state = State(MutableLiveData(), MutableLiveData(), MutableLiveData())
    val advisingLogs: MutableLiveData<List<AdvisingLog>> = MutableLiveData()
    val advisingLogErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()
    val createAdvisingLogResponse: MutableLiveData<ApiResult> = MutableLiveData()
    val createAdvisingLogErrorCode: MutableLiveData<Int> = MutableLiveData()

    fun listAdvisingLogs(id: Long, isNetworkPreferred: Boolean) {
        state.advisingLogLoading.value = true
        /**
         * Cleared before the request so observers see a reset, not the previous list's result.
         */
        state.viewRendering.value = null
        adviseeRepository.listAdvisingLogs(id, isNetworkPreferred)
            .observeForever { dataWrapper ->
                state.advisingLogLoading.value = false
                state.viewRendering.value = dataWrapper
                // A null wrapper or null data counts as failure, and a null wrapper posts a null
                // error.
                if (dataWrapper?.data != null) {
                    advisingLogs.value = dataWrapper.data
                } else {
                    advisingLogErrorResponse.value = dataWrapper?.error
                }
            }
    }

    fun createAdvisingLog(id: Long, message: String) {
        state.createAdvisingLogLoading.value = true
        // Each call adds another permanent observer to the repository's LiveData, so every later
        // emission from it is handled here too.
        adviseeRepository.createLog(id, message).observeForever { dataWrapper ->
            state.createAdvisingLogLoading.value = false
            if (dataWrapper?.data != null) {
                createAdvisingLogResponse.value = dataWrapper.data!!
            } else {
                // Only the error's status code is kept; it is null when the wrapper or its error
                // is null.
                createAdvisingLogErrorCode.value = dataWrapper?.error?.statusCode
            }
        }
    }
}
