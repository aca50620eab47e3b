/*
 * Wraps each registration-queue call of the remote source in a one-shot LiveData that emits a
 * single DataWrapper marked as fresh network data. The request starts when the LiveData is built,
 * not when it is first observed, so every call sends a new request, and an observer attached later
 * still gets the value the LiveData holds. Reads decode the JSON body with Gson, while the two
 * submit calls hand back the whole response when it succeeded. Every wrapper passes on the
 * response's error and status code, so a caller checks data for null and then reads error.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Queue
import whiz.u.library.data.entity.QueueHistory
import whiz.u.library.data.entity.QueueRemaining
import whiz.u.library.data.remote.impl.RegQApiImpl
import whiz.u.library.data.repository.RegQRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * The registration office queue: the student's ticket, how many are ahead, cancelling, rating the
 * service and the history of past tickets. Queue state changes by the minute, so nothing is cached.
 */
class RegQRepositoryImpl(
    private val remoteSource: RegQApiImpl
) : RegQRepository {

    /**
     * A null student code is sent as an empty string. The wrapper carries the response's error and
     * status code even when the body decoded fine, and syncedAt is the moment the reply was
     * handled here, not when the server produced it.
     */
    override fun getQueue(studentCode: String?): LiveData<DataWrapper<Queue>> {
        return object : LiveData<DataWrapper<Queue>>() {
            init {
                // Assigning value is LiveData's setValue, which must run on the main thread, so
                // this relies on remoteSource delivering its result there.
                remoteSource.getQueue(studentCode ?: "").subscribe({ apiRes ->
                    var data: Queue? = null
                    try {
                        // The date format reads timestamps as wall-clock fields in the device
                        // zone; as the library's date helpers note, these hold UTC time, so
                        // callers move them with Date.toLocalDate before showing them.
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Queue::class.java)
                        }
                    } catch (ex: Exception) {
                        // A body that fails to parse leaves data null, and the wrapper is still
                        // emitted below with the response's error and status, so observers see a
                        // failure rather than no answer.
                        ex.printStackTrace()
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Follows the same flow as getQueue but decodes the body into QueueRemaining; each call is a
     * fresh request, so refreshing the count means calling this again and observing the new
     * LiveData.
     */
    override fun getQueuePending(queueId: Long): LiveData<DataWrapper<QueueRemaining>> {
        return object : LiveData<DataWrapper<QueueRemaining>>() {
            init {
                remoteSource.getQueuePending(queueId).subscribe({ apiRes ->
                    var data: QueueRemaining? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, QueueRemaining::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * The whole response is the result of a successful request.
     */
    override fun submitCancelRequest(queueId: Long, result: String, detail: String?): LiveData<DataWrapper<ApiResponse>> {
        return object : LiveData<DataWrapper<ApiResponse>>() {
            init {
                remoteSource.submitCancelRequest(queueId, result, detail ?: "").subscribe({ apiRes ->
                    var data: ApiResponse? = null
                    // Success means no error and a 2xx status: a 204 with a null error gives the
                    // response as data, while a 400, or a 200 that carries an error, leaves data
                    // null.
                    if (apiRes.error == null && apiRes.statusCode in 200..299) {
                        data = apiRes
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Reports success exactly as submitCancelRequest does; rate and review are passed through as
     * given, with no range check here.
     */
    override fun submitEvaluation(queueId: Long, rate: Int, review: String): LiveData<DataWrapper<ApiResponse>> {
        return object : LiveData<DataWrapper<ApiResponse>>() {
            init {
                remoteSource.submitEvaluation(queueId, rate, review).subscribe({ apiRes ->
                    var data: ApiResponse? = null
                    if (apiRes.error == null && apiRes.statusCode in 200..299) {
                        data = apiRes
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Emits the past tickets as an ArrayList copy of the parsed array. A body of JSON null parses
     * to null, throws at asList and so also becomes an empty list through the catch.
     */
    override fun getQueueHistory(studentCode: String): LiveData<DataWrapper<List<QueueHistory>>> {
        return object : LiveData<DataWrapper<List<QueueHistory>>>() {
            init {
                remoteSource.getQueueHistory(studentCode).subscribe({ apiRes ->
                    var data: List<QueueHistory>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<QueueHistory>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }
}
