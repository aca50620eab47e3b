/*
 * Wraps the event-organizer HTTP endpoints in RxJava Singles: publishers, events, menus, audience
 * groups, event creation and editing, and image upload. Each method builds a URL from
 * USparkLibrary.apiV3BaseUrl and sends it with fetch. It logs the exchange through
 * printApiResponse and emits the ApiResponseX built by transformApiResponseX. Requests are
 * subscribed on the io scheduler, and results are delivered on the Android main thread. The upload
 * path is the exception: it reads a token and registers upload headers before the Single exists,
 * then hands that token to setToken after the response.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.fuel.httpUpload
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.EventManagement
import whiz.u.library.data.remote.EventOrganizerApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.retrieveAuthenticationInformation
import whiz.u.library.utility.transformApiResponseX
import android.content.Context
import java.io.File

class EventOrganizerApiImpl : EventOrganizerApi {
  override fun getEventOrganizations(): Single<ApiResponseX> {
    // This lambda only calls onSuccess, never onError, so any failure has to travel inside the
    // ApiResponseX that transformApiResponseX returns.
    return Single.create<ApiResponseX> { emitter ->
      "${USparkLibrary.apiV3BaseUrl}/v3/publishers".httpGet().fetch { it, response, result ->
        it.printApiResponse(response)
        emitter.onSuccess(response.transformApiResponseX(result))
      }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * Both arguments are interpolated as they are, so organizationId "7" with type "past" gives
   * ".../v3/publishers/7/events?type=past".
   */
  override fun getEvents(organizationId: String, type: String): Single<ApiResponseX> {
    return Single.create<ApiResponseX> { emitter ->
      "${USparkLibrary.apiV3BaseUrl}/v3/publishers/$organizationId/events?type=$type".httpGet().fetch { it, response, result ->
        it.printApiResponse(response)
        emitter.onSuccess(response.transformApiResponseX(result))
      }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  override fun getEventOrganizerMenu(id: Long): Single<ApiResponseX> {
    return Single.create<ApiResponseX> { emitter ->
      "${USparkLibrary.apiV3BaseUrl}/v3/events/$id/menus".httpGet().fetch { it, response, result ->
        it.printApiResponse(response)
        emitter.onSuccess(response.transformApiResponseX(result))
      }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  override fun listAudienceGroup(publisherId: String): Single<ApiResponseX> {
    return Single.create<ApiResponseX> { emitter ->
      "${USparkLibrary.apiV3BaseUrl}/v3/publishers/$publisherId/audience_groups".httpGet().fetch { request, response, result ->
        request.printApiResponse(response)
        emitter.onSuccess(response.transformApiResponseX(result))
      }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * A new Gson serializes the EventManagement on each call, and the resulting JSON is the POST
   * body.
   */
  override fun createEvent(eventManagement: EventManagement): Single<ApiResponseX> {
    return Single.create<ApiResponseX> { emitter ->
      "${USparkLibrary.apiV3BaseUrl}/v3/events".httpPost().body(Gson().toJson(eventManagement)).fetch { request, response, result ->
        request.printApiResponse(response)
        emitter.onSuccess(response.transformApiResponseX(result))
      }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  override fun uploadEventImage(context: Context, eventId: Long, attachments: List<File>): Single<ApiResponseX> {
    // The token is read at call time on the calling thread, not at subscription; a null
    // authentication result becomes an empty string.
    val token = context.retrieveAuthenticationInformation()?.token.orEmpty()
    // This runs when the method is called, even if the returned Single is never subscribed.
    USparkLibrary.registerHeaderForUploadingFile(token)
    return Single.create<ApiResponseX> { emitter ->
      val request = "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId/upload_image".httpUpload()
      // Each file becomes its own DataPart, all sharing the part name "imageFile", and an empty
      // list sends no parts. The timeout that follows is 600,000 ms, which is ten minutes.
      request.dataParts { _, _ ->
        attachments.map { DataPart(file = it, name = "imageFile") }
      }.timeout(600_000).fetch { _, response, result ->
        request.printApiResponse(response)
        // The token passed here is the one captured when uploadEventImage was called.
        USparkLibrary.setToken(token)
        emitter.onSuccess(response.transformApiResponseX(result))
      }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * Editing also uses POST, sent to the event's own path with the same JSON body as createEvent.
   */
  override fun editEvent(eventId: Long, eventManagement: EventManagement): Single<ApiResponseX> {
    return Single.create<ApiResponseX> { emitter ->
      "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId".httpPost().body(Gson().toJson(eventManagement)).fetch { request, response, result ->
        request.printApiResponse(response)
        emitter.onSuccess(response.transformApiResponseX(result))
      }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }
}
