/*
 * Offers two GET calls, one for the payment list and one for the per-semester payment list. Each
 * is wrapped in an RxJava Single that starts the request on subscription, runs it on the IO
 * scheduler and delivers the result on the Android main thread. Both follow the same path: log the
 * exchange with printApiResponse, convert it with transformApiResponse, and emit it through
 * onSuccess.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.PaymentListApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class PaymentListApiImpl : PaymentListApi {
    override fun getPaymentList(): Single<ApiResponse> {
        // The path is relative, and no base URL is prepended here, unlike the notifications call,
        // which builds its full URL from USparkLibrary.apiV3BaseUrl.
        return Single.create<ApiResponse> { emitter ->
            "v1/payments".httpGet().fetch(
                { request, response, result ->
                    request.printApiResponse(response)

                    val apiResponse = response.transformApiResponse(result)
                    emitter.onSuccess(apiResponse)
                }
            )
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun getSemestersPaymentList(): Single<ApiResponse> {
        // Same flow as getPaymentList, differing only in the semesters path.
        return Single.create<ApiResponse> { emitter ->
            "v1/payments/semesters".httpGet().fetch(
                { request, response, result ->
                    request.printApiResponse(response)

                    val apiResponse = response.transformApiResponse(result)
                    emitter.onSuccess(apiResponse)
                }
            )
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
