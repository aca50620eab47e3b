/*
 * Fetches a student's queue history from the repository and exposes it to the UI through LiveData.
 * Calling getQueueHistory clears the rendering state and raises the loading flag. It then observes
 * the repository's LiveData, and each emission updates the rendering wrapper, drops the loading
 * flag and routes either the history list or the error into its own LiveData.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.QueueHistory
import whiz.u.library.data.repository.impl.RegQRepositoryImpl

class RegQHistoryViewModel(private val regQRepository: RegQRepositoryImpl): ViewModel() {

    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val historyLoading: MutableLiveData<Boolean>
    )

    val state = State(
        viewRendering = MutableLiveData(),
        historyLoading = MutableLiveData()
    )

    val queueHistoryResponse = MutableLiveData<List<QueueHistory>>()
    val queueHistoryErrorResponse = MutableLiveData<ApiErrorResponse?>()

    fun getQueueHistory(studentCode: String) {
        /**
         * Resetting to null first lets observers of viewRendering show an empty state until the
         * new response arrives.
         */
        state.viewRendering.value = null

        state.historyLoading.value = true

        regQRepository.getQueueHistory(studentCode).observeForever(
            object : Observer<DataWrapper<List<QueueHistory>>> {
                override fun onChanged(response: DataWrapper<List<QueueHistory>>?) {
                    state.viewRendering.value = response
                    state.historyLoading.value = false
                    response?.data?.let {
                        queueHistoryResponse.value = it
                    } ?: kotlin.run {
                        queueHistoryErrorResponse.value = response?.error
                    }
                }
            }
        )
    }
}
