/*
 * Wraps one paged GET of the v3 notifications endpoint in an RxJava Single. The request starts on
 * subscription and runs on the IO scheduler, and its result is delivered on the Android main
 * thread. The fetch callback logs the exchange, converts the response with transformApiResponseX
 * and emits it.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.NotificationInboxApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponseX

class NotificationInboxApiImpl : NotificationInboxApi {
    /**
     * indexPaging is placed unchanged in the page query, so 2 requests /v3/notifications?page=2
     * under USparkLibrary.apiV3BaseUrl. No range check is made here.
     */
    override fun listNotifications(indexPaging: Int): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/notifications?page=${indexPaging}".httpGet().fetch(
                { request, response, result ->
                    request.printApiResponse(response)

                    val apiResponse = response.transformApiResponseX(result)
                    emitter.onSuccess(apiResponse)
                }
            )
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
