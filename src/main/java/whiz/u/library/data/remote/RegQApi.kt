/*
 * Declares the queue operations, keyed by student code or queue id, each returning an RxJava
 * Single that yields one ApiResponse or an error.
 */
package whiz.u.library.data.remote

import io.reactivex.Single

import whiz.u.library.data.entity.ApiResponse

interface RegQApi {

    fun getQueue(studentCode: String): Single<ApiResponse>

    fun getQueueHistory(studentCode: String): Single<ApiResponse>

    fun getQueuePending(queueId: Long): Single<ApiResponse>

    fun submitCancelRequest(queueId: Long, result: String, detail: String): Single<ApiResponse>

    fun submitEvaluation(queueId: Long, rate: Int, review: String): Single<ApiResponse>

}
