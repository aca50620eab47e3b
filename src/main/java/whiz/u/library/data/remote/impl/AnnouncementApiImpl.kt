/*
 * Exposes announcement endpoints as RxJava Singles: each method runs a Fuel GET inside
 * Single.create, logs the exchange with printApiResponse, converts response and result with
 * transformApiResponse and emits the ApiResponse. Requests run on the io scheduler and results
 * arrive on the Android main thread, and nothing is sent until something subscribes.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.AnnouncementApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class AnnouncementApiImpl: AnnouncementApi {
  override fun getTodayAnnouncement(): Single<ApiResponse> {
    return Single.create<ApiResponse> { emitter ->
      "v1/announcements/today".httpGet()
        .fetch { request, response, result ->
          printApiResponse(request, response)

          val apiResponse = transformApiResponse(response, result)
          // Only onSuccess is called here, so a failed request reaches subscribers as whatever
          // ApiResponse transformApiResponse builds from the failed result.
          emitter.onSuccess(apiResponse)
        }

    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * For a GET, Fuel puts the pairs in the query string, e.g. channel "news", page 2, isExpired
   * false requests v1/announcements?channel=news&page=2&isExpired=false.
   */
  override fun list(channel: String, page: Int, isExpired: Boolean): Single<ApiResponse> {
    return Single.create<ApiResponse> { emitter ->
      "v1/announcements".httpGet(listOf("channel" to channel, "page" to page, "isExpired" to isExpired))
        .fetch { request, response, result ->
          printApiResponse(request, response)

          val apiResponse = transformApiResponse(response, result)
          emitter.onSuccess(apiResponse)
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  override fun getAnnouncement(id: Long): Single<ApiResponse> {
    return Single.create<ApiResponse> { emitter ->
      "v1/announcements/$id".httpGet()
        .fetch { request, response, result ->
          printApiResponse(request, response)

          val apiResponse = transformApiResponse(response, result)
          emitter.onSuccess(apiResponse)
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }
}
