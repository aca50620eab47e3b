/*
 * Wraps the queue service's REST endpoints as RxJava Single values that each perform one HTTP
 * request. Every method follows the same path. It builds a URL from USparkLibrary.regQBaseUrl and
 * sends a GET or POST with Fuel. It then logs the exchange through printApiResponse, turns the
 * response into an ApiResponse with transformApiResponse and hands that to the subscriber. Work is
 * subscribed on the IO scheduler and delivered on the Android main thread, and no request starts
 * until the returned Single is subscribed.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.RegQApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class RegQApiImpl : RegQApi {

    override fun getQueue(studentCode: String): Single<ApiResponse> {
        // The request is sent only when a subscriber arrives. The callback completes the emitter
        // with onSuccess, and no path in it calls onError, so the caller reads the outcome from
        // the ApiResponse.
        return Single.create<ApiResponse> { emitter ->
            "${USparkLibrary.regQBaseUrl}/api/v1/student/queues/$studentCode"
                .httpGet().fetch { request, response, result ->
                    request.printApiResponse(response)
                    val apiResponse = response.transformApiResponse(result)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The queue id goes into the path, so 42 requests .../api/v1/student/remaining-queues/42.
     */
    override fun getQueuePending(queueId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "${USparkLibrary.regQBaseUrl}/api/v1/student/remaining-queues/$queueId"
                .httpGet().fetch { request, response, result ->
                    request.printApiResponse(response)
                    val apiResponse = response.transformApiResponse(result)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike getQueue, which puts the student code in the path, this request sends it as a query
     * parameter.
     */
    override fun getQueueHistory(studentCode: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "${USparkLibrary.regQBaseUrl}/api/v1/student/histories?studentCode=$studentCode"
                .httpGet().fetch { request, response, result ->
                    request.printApiResponse(response)
                    val apiResponse = response.transformApiResponse(result)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * JSONObject.quote escapes the review and adds the surrounding quotes, so a review containing
     * quotes or line breaks still yields valid JSON. The rate is sent as a JSON string, so 4
     * becomes "Rate": "4".
     */
    override fun submitEvaluation(queueId: Long, rate: Int, review: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "${USparkLibrary.regQBaseUrl}/api/v1/student/surveys/$queueId"
                .httpPost()
                .body("""
                {
                    "Review": ${JSONObject.quote(review)},
                    "Rate": "$rate"
                }
                    """.trimIndent())
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    val apiResponse = response.transformApiResponse(result)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Posts to the same path shape that getQueue reads from, but with a queue id in place of a
     * student code. Both fields are escaped with JSONObject.quote.
     */
    override fun submitCancelRequest(queueId: Long, result: String, detail: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "${USparkLibrary.regQBaseUrl}/api/v1/student/queues/$queueId"
                .httpPost()
                .body("""
                {
                    "CancelResult": ${JSONObject.quote(result)},
                    "CancelDetail": ${JSONObject.quote(detail)}
                }
                    """.trimIndent())
                .fetch { request, response, callResult ->
                    request.printApiResponse(response)
                    // The callback's third argument is named callResult because result already
                    // names the method parameter that holds the cancel result.
                    val apiResponse = response.transformApiResponse(callResult)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
