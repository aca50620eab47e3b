/*
 * Loads a student's queue, and the count still remaining for a queue by id, each through its own
 * repository call, loading flag, success LiveData and error LiveData. Each fetch sets its flag to
 * true and observes the repository LiveData with observeForever. On every emission it sets the
 * flag back to false and posts either the data or the error. The two fetches share only the
 * repository, so they can be called in any order.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Queue
import whiz.u.library.data.entity.QueueRemaining
import whiz.u.library.data.repository.impl.RegQRepositoryImpl

class RegQMainViewModel(private val regQRepository: RegQRepositoryImpl): ViewModel() {

    data class State(
        val queueLoading: MutableLiveData<Boolean>,
        val queueRemainingLoading: MutableLiveData<Boolean>,
    )

    val state = State(
        queueLoading = MutableLiveData(),
        queueRemainingLoading = MutableLiveData(),
    )

    val queueResponse = MutableLiveData<Queue>()
    val queueRemainingResponse = MutableLiveData<QueueRemaining>()

    val errorResponse = MutableLiveData<ApiErrorResponse?>()
    val queueErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val queueRemainingErrorResponse = MutableLiveData<ApiErrorResponse?>()

    fun getQueue(studentCode: String) {
        state.queueLoading.value = true

        regQRepository.getQueue(studentCode).observeForever(
            object : Observer<DataWrapper<Queue>> {
                override fun onChanged(response: DataWrapper<Queue>?) {
                    state.queueLoading.value = false
                    // When data is null the elvis branch posts response?.error instead, and that
                    // value is itself null if the whole response was null.
                    response?.data?.let {
                        queueResponse.value = it
                    } ?: kotlin.run {
                        queueErrorResponse.value = response?.error
                    }
                }
            }
        )
    }

    fun getRemainingQueue(queueId: Long) {
        state.queueRemainingLoading.value = true

        regQRepository.getQueuePending(queueId).observeForever(
            object : Observer<DataWrapper<QueueRemaining>> {
                override fun onChanged(response: DataWrapper<QueueRemaining>?) {
                    state.queueRemainingLoading.value = false
                    response?.data?.let {
                        queueRemainingResponse.value = it
                    } ?: kotlin.run {
                        queueRemainingErrorResponse.value = response?.error
                    }
                }
            }
        )
    }
}
