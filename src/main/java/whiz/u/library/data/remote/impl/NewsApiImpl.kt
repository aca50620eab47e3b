/*
 * Fetches news data from the v3 API as RxJava Singles. Each method builds a GET URL from
 * USparkLibrary.apiV3BaseUrl and starts the request inside Single.create. The callback logs the
 * exchange with printApiResponse, converts it with transformApiResponseX and emits the result.
 * Work is subscribed on the io scheduler, and results are observed on the Android main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.NewsApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponseX

class NewsApiImpl : NewsApi {
    override fun getNewsDetail(newsId: String): Single<ApiResponseX> {
        // The request starts only when the Single is subscribed, and subscribeOn(Schedulers.io())
        // moves that start off the caller's thread. observeOn then hands the result to the main
        // thread, so subscribers can touch UI directly.
        return Single.create<ApiResponseX> { emitter ->
            USparkLibrary.apiV3BaseUrl
                .plus("/v3/news/")
                .plus(newsId)
                .httpGet()
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    // Whatever the callback receives is converted and emitted through onSuccess,
                    // and nothing here calls onError, so callers read the outcome from the
                    // ApiResponseX itself.
                    val apiResponse = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same pipeline as getNewsDetail with a fixed path: base + "/v3/news/today".
     */
    override fun getTodayNews(): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            USparkLibrary.apiV3BaseUrl
                .plus("/v3/news/today")
                .httpGet()
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponse = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * level is appended as given and page through its toString, so level "x" with page 2 gives
     * base + "/v3/news?level=x&page=2".
     */
    override fun getNewsList(level: String, page: Int): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            USparkLibrary.apiV3BaseUrl
                .plus("/v3/news?level=")
                .plus(level)
                .plus("&page=")
                .plus(page)
                .httpGet()
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponse = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
