/*
 * Exposes two GET calls as RxJava Singles that run on the io scheduler and emit on the Android
 * main thread. The timeline call builds a full URL from USparkLibrary.apiV3BaseUrl and maps the
 * reply with transformApiResponseX. The today call uses a relative path and maps the reply with
 * transformApiResponse.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.TodayApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import whiz.u.library.utility.transformApiResponseX

class TodayApiImpl : TodayApi
{
    // differDay goes into the date query parameter unchanged, so a value of -1 requests
    // /v3/Timelines?date=-1.
    override fun getTimeline(differDay: Int): Single<ApiResponseX>
    {
        return Single
            .create<ApiResponseX> { single ->
                "${USparkLibrary.apiV3BaseUrl}/v3/Timelines?date=$differDay".httpGet()
                    .fetch { request, response, result ->
                        printApiResponse(request, response)
                        single.onSuccess(transformApiResponseX(response, result))
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getTodayDate(): Single<ApiResponse>
    {
        return Single
            .create<ApiResponse> { single ->
                "v1/todays".httpGet()
                    .fetch { request, response, result ->
                        printApiResponse(request, response)
                        // As in getTimeline, no path calls onError, so every outcome arrives
                        // through onSuccess.
                        single.onSuccess(transformApiResponse(response, result))
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
