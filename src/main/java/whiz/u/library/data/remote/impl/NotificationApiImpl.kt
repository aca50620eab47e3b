/*
 * Sends device notification register and unregister requests and account logout requests as RxJava
 * Singles. Each method POSTs a hand-built JSON body to a relative path and logs the exchange with
 * printApiResponse. It then converts the response with transformApiResponse and emits it through
 * onSuccess. Requests start on subscription on the io scheduler, and results are delivered on the
 * Android main thread. The three methods share no state.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.NotificationApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class NotificationApiImpl : NotificationApi {
    override fun register(deviceID: String, token : String): Single<ApiResponse> {
        // No base URL is prepended to this path, unlike NewsApiImpl. The body is a raw string with
        // deviceID and token interpolated as they are, so register("d1", "t1") sends uuid d1,
        // platform A and token t1.
        return Single.create<ApiResponse> { emitter ->
            "v1/notifications/register"
                .httpPost()
                .body("""
                        {
                            "uuid": "$deviceID",
                            "platform": "A",
                            "token": "$token"
                        }
                                """)
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    // The Single completes only through onSuccess, so callers inspect the returned
                    // ApiResponse for the outcome.
                    val apiResponse = transformApiResponse(response, result)
                    emitter.onSuccess(apiResponse)
                }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The body fields match register exactly; only the path differs.
     */
    override fun unregister(deviceID: String, token : String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/notifications/unregister"
                    .httpPost()
                    .body("""
                        {
                            "uuid": "$deviceID",
                            "platform": "A",
                            "token": "$token"
                        }
                                """)
                    .fetch { request, response, result ->
                        printApiResponse(request, response)
                        val apiResponse = transformApiResponse(response, result)
                        emitter.onSuccess(apiResponse)
                    }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the other two calls, this body carries userId and omits platform, and uuid takes
     * deviceId.
     */
    override fun logout(userId : String, deviceId: String, token: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/accounts/logout"
                    .httpPost()
                    .body("""
                        {
                            "userId": "$userId",
                            "uuid": "$deviceId",
                            "token": "$token"
                        }
                                """)
                    .fetch { request, response, result ->
                        printApiResponse(request, response)
                        // The response is converted and emitted exactly as in register.
                        val apiResponse = transformApiResponse(response, result)
                        emitter.onSuccess(apiResponse)
                    }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
