/*
 * Wraps three GET endpoints under USparkLibrary.apiV3BaseUrl as RxJava Singles: one event's
 * attendee information, one organization's events of a given type, and one event's menus. Each
 * method builds the URL and sends it through the fetch extension. The callback logs the exchange
 * with printApiResponse and converts it with transformApiResponseX. Work is subscribed on the io
 * scheduler, and results are delivered on the Android main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.EventStaffApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponseX

class EventStaffApiImpl : EventStaffApi {

    override fun getEventStaffAttendeeInfoSummary(eventId: Long): Single<ApiResponseX> {
        // Single.create is lazy, so nothing is built or sent until subscription, and each new
        // subscriber triggers its own request.
        return Single.create<ApiResponseX> { emitter ->
            val request = "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId/attendee_information".httpGet()
            request.fetch { requestX, response, result ->
                printApiResponse(requestX, response)
                val apiResponse = transformApiResponseX(response, result)
                // Only onSuccess is called, so a failed request reaches the subscriber as the
                // ApiResponseX built by transformApiResponseX, not as an RxJava error.
                emitter.onSuccess(apiResponse)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getEvents(organizationId: String, type: String): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            val request = "${USparkLibrary.apiV3BaseUrl}/v3/publishers/$organizationId/events?type=$type".httpGet()
            request.fetch { requestX, response, result ->
                printApiResponse(requestX, response)
                val apiResponse = transformApiResponseX(response, result)
                emitter.onSuccess(apiResponse)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getEventStaffMenus(eventId: Long): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            val request = "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId/menus".httpGet()
            request.fetch { requestX, response, result ->
                printApiResponse(requestX, response)
                val apiResponse = transformApiResponseX(response, result)
                emitter.onSuccess(apiResponse)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
