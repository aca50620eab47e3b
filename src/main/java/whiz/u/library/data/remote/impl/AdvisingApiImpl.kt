/*
 * Wraps the advising-information GET in a cold Single, so the request is sent once per
 * subscription, on an io thread, and the result is delivered on the Android main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.AdvisingApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class AdvisingApiImpl: AdvisingApi {

    // Get Advising Information.
    override fun getAdvisingInformation(): Single<ApiResponse> {
        return Single.create(SingleOnSubscribe<ApiResponse> { emitter ->
            "v1/students/advising_info".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                // Emission is success-only: a failed request arrives as the ApiResponse built by
                // transformApiResponse, not as an onError signal.
                emitter.onSuccess(
                    transformApiResponse(response, result))
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
