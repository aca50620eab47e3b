/*
 * Fetches the remaining-queue data for a queue id and holds a SignalR connection so the screen can
 * stop it. getRemainingQueue observes the repository LiveData and posts data or error into
 * separate LiveData, with no loading flag. This class only stops the connection and never starts
 * it.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.QueueRemaining
import whiz.u.library.data.remote.impl.RegQQueueSignalRImpl
import whiz.u.library.data.repository.impl.RegQRepositoryImpl

class RegQQueueViewModel(private val regQRepository: RegQRepositoryImpl, private val regQQueueSignalR: RegQQueueSignalRImpl): ViewModel() {

    val queueRemainingResponse = MutableLiveData<QueueRemaining>()

    val queueRemainingErrorResponse = MutableLiveData<ApiErrorResponse?>()

    fun getRemainingQueue(queueId: Long) {
        regQRepository.getQueuePending(queueId).observeForever(
            object : Observer<DataWrapper<QueueRemaining>> {
                override fun onChanged(response: DataWrapper<QueueRemaining>?) {
                    // A null data value sends the wrapper's error, or null when the wrapper itself
                    // is null, to the error LiveData.
                    response?.data?.let {
                        queueRemainingResponse.value = it
                    } ?: kotlin.run {
                        queueRemainingErrorResponse.value = response?.error
                    }
                }
            }
        )
    }

    fun detachSignalR() {
        regQQueueSignalR.stop()
    }
}
