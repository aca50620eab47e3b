/*
 * Wraps two GET requests for bill payment information in RxJava Singles. Each Single sends its
 * request only when subscribed, runs it on the io scheduler, and delivers the ApiResponse built by
 * transformApiResponse on the Android main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.TUBillPaymentApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class TUBillPaymentApiImpl : TUBillPaymentApi
{
    override fun getPaymentInformation(): Single<ApiResponse>
    {
        return Single
            .create<ApiResponse> { single ->
                "v1/payments/bbl/bill_payment".httpGet()
                    .fetch { request, response, result ->
                        printApiResponse(request, response)
                        // Only onSuccess is ever called here, so a failed request reaches the
                        // subscriber as whatever ApiResponse transformApiResponse builds, not as
                        // an error.
                        single.onSuccess(transformApiResponse(response, result))
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // The id is placed into the path unchanged; for semesterId 42 the request goes to
    // v1/payments/semesters/42/bbl/bill_payment.
    override fun getPaymentInformationBySemester(semesterId: Long): Single<ApiResponse>
    {
        return Single
            .create<ApiResponse> { single ->
                "v1/payments/semesters/$semesterId/bbl/bill_payment".httpGet()
                    .fetch { request, response, result ->
                        printApiResponse(request, response)
                        single.onSuccess(transformApiResponse(response, result))
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
