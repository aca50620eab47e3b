/*
 * Declares queue operations: fetching a queue by student code, then working by Long queueId to
 * read what is pending, cancel, or submit a rating. It also lists past queues by student code.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Queue
import whiz.u.library.data.entity.QueueHistory
import whiz.u.library.data.entity.QueueRemaining

interface RegQRepository {
    /**
     * Accepts a nullable studentCode, while getQueueHistory requires a non-null one.
     */
    fun getQueue(studentCode: String?): LiveData<DataWrapper<Queue>>
    fun getQueuePending(queueId: Long): LiveData<DataWrapper<QueueRemaining>>
    fun submitCancelRequest(queueId: Long, result: String, detail: String?): LiveData<DataWrapper<ApiResponse>>
    fun submitEvaluation(queueId: Long, rate: Int, review: String): LiveData<DataWrapper<ApiResponse>>
    fun getQueueHistory(studentCode: String): LiveData<DataWrapper<List<QueueHistory>>>
}
