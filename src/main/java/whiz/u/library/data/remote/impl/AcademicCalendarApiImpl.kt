/*
 * Implements the calendar calls, wrapping one Fuel GET on a relative path inside Single.create for
 * each method. Each response goes to printApiResponse, then transformApiResponse turns it into the
 * single emitted value. Because the Single is cold, no request is sent until something subscribes,
 * and each new subscription sends the request again.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.AcademicCalendarApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class AcademicCalendarApiImpl : AcademicCalendarApi {

    override fun getAcademicCalendar(): Single<ApiResponse> {
        // subscribeOn makes the request run on an io scheduler thread, and observeOn delivers the
        // value to subscribers on the Android main thread.
        return Single.create(SingleOnSubscribe<ApiResponse> { emitter ->
            "v1/calendars".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                // Only onSuccess is ever called, so an HTTP failure reaches the subscriber as
                // whatever ApiResponse transformApiResponse builds, never through onError.
                emitter.onSuccess(
                    transformApiResponse(response, result))
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Follows the getAcademicCalendar pattern against the today sub-path.
     */
    override fun listCurrentEvents(): Single<ApiResponse> {
        return Single.create(SingleOnSubscribe<ApiResponse> { emitter ->
            "v1/calendars/today".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(
                    transformApiResponse(response, result))
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same wrapping, threading and success-only emission for the instructor calendar
     * path.
     */
    override fun listInstructorAcademicCalendars(): Single<ApiResponse> {
        return Single.create(SingleOnSubscribe<ApiResponse> { emitter ->
            "v1/instructors/calendars".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(
                    transformApiResponse(response, result))
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Instructor variant of the today path, built the same way.
     */
    override fun listInstructorTodayAcademicCalendarEvents(): Single<ApiResponse> {
        return Single.create(SingleOnSubscribe<ApiResponse> { emitter ->
            "v1/instructors/calendars/today".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(
                    transformApiResponse(response, result))
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
