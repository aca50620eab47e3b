/*
 * Registers and unregisters a device for push notifications by POSTing a JSON body with its id, a
 * fixed platform value and a token to two endpoints. Each method wraps its request in a Single
 * that starts the call only on subscription. The call runs on the IO scheduler, and the converted
 * ApiResponse is delivered on the Android main thread. Both methods pass the stored Context to the
 * shared fetch helper and build the same JSON body.
 */
package au.edu.quametra.data.remote.impl

import android.content.Context
import au.edu.quametra.data.remote.NotificationApi
import au.edu.quametra.util.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse

class NotificationApiImpl(
        private val context: Context
) : NotificationApi {

    /**
     * Nothing is sent until the returned Single is subscribed, and each new subscription issues
     * another POST.
     */
    override fun register(deviceId: String, token: String): Single<ApiResponse> {
        return Single.create { emitter: SingleEmitter<ApiResponse> ->
            val body = """
                        {
                            "uuid": "$deviceId",
                            "platform": "A",
                            "token": "$token"
                        }
                                """
            "v1/notifications/register"
                .httpPost()
                .body(body)
                .fetch(context) { request, response, result ->
                    request.printApiResponse(response)
                    // The response is logged and then turned into an ApiResponse that is emitted
                    // as success. This callback calls only onSuccess, never onError.
                    val apiResponse = response.transformApiResponse(result)
                    emitter.onSuccess(apiResponse)
                }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the same body as register, but to the unregister path.
     */
    override fun unregister(deviceId: String, token: String): Single<ApiResponse> {
        return Single.create { emitter: SingleEmitter<ApiResponse> ->
            val body = """
                        {
                            "uuid": "$deviceId",
                            "platform": "A",
                            "token": "$token"
                        }
                                """
            "v1/notifications/unregister"
                .httpPost()
                .body(body)
                .fetch(context) { request, response, result ->
                    request.printApiResponse(response)
                    val apiResponse = response.transformApiResponse(result)
                    emitter.onSuccess(apiResponse)
                }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
