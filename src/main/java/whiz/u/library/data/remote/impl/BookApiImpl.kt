/*
 * Fetches books of one type as an RxJava Single from an absolute URL built on
 * USparkLibrary.apiV3BaseUrl, e.g. type "new" requests <base>/v3/books?type=new. It converts the
 * reply with transformApiResponseX into an ApiResponseX, sends on the io scheduler and delivers on
 * the main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.BookApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponseX

class BookApiImpl: BookApi {
  override fun getBooks(type: String): Single<ApiResponseX> {
    return Single.create<ApiResponseX> { emitter ->
      ("${USparkLibrary.apiV3BaseUrl}/v3/books").httpGet(listOf("type" to type))
        .fetch { request, response, result ->
          printApiResponse(request, response)

          val apiResponse = transformApiResponseX(response, result)
          emitter.onSuccess(apiResponse)
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }
}
