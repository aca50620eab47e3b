/*
 * Exposes instructor endpoints as RxJava Singles, each wrapping one Fuel HTTP request. Every
 * method builds a path or URL string and sends a GET, or a POST for the passcode request, through
 * the fetch extension. It logs the exchange with printApiResponse, then emits the converted body.
 * Version 1 and 2 endpoints use bare relative paths and yield ApiResponse, while the V3 schedule
 * calls prefix USparkLibrary.apiV3BaseUrl and yield ApiResponseX. Nothing is sent until a caller
 * subscribes, and each subscription runs the create block again, sending a fresh request.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.InstructorApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import whiz.u.library.utility.transformApiResponseX

class InstructorApiImpl: InstructorApi {

    /**
     * subscribeOn(Schedulers.io()) starts the request off the subscribing thread, and
     * observeOn(AndroidSchedulers.mainThread()) delivers the result on the Android main thread, so
     * subscribers may update views directly.
     */
    override fun getProfile(): Single<ApiResponse>
            = Single.create<ApiResponse> {
        "v1/instructors/me".httpGet().fetch { request, response, result ->
            printApiResponse(request, response)
            // The callback calls only onSuccess, so a failed HTTP call reaches subscribers as
            // whatever transformApiResponse builds from the response and result, not as an onError
            // signal.
            it.onSuccess(transformApiResponse(response, result))
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun getInstructorMenu(): Single<ApiResponse>
            = Single.create<ApiResponse> {
        "v1/instructors/menus".httpGet().fetch { request, response, result ->
            printApiResponse(request, response)
            it.onSuccess(transformApiResponse(response, result))
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun getInstructorMenuV2(): Single<ApiResponse>
            = Single.create<ApiResponse> {
        "v2/instructors/menus".httpGet().fetch { request, response, result ->
            printApiResponse(request, response)
            it.onSuccess(transformApiResponse(response, result))
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun getCurrentSemester(): Single<ApiResponse>
            = Single.create<ApiResponse> {
        "v1/instructors/schedules".httpGet().fetch { request, response, result ->
            printApiResponse(request, response)
            it.onSuccess(transformApiResponse(response, result))
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * The id is interpolated straight into the path, so semesterId 42 gives
     * "v2/instructors/schedules/42".
     */
    override fun getScheduleByTerm(semesterId: Long): Single<ApiResponse>
            = Single.create<ApiResponse> {
        "v2/instructors/schedules/${semesterId}".httpGet().fetch { request, response, result ->
            printApiResponse(request, response)
            it.onSuccess(transformApiResponse(response, result))
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike the relative v1 and v2 paths, this builds a full URL from apiV3BaseUrl and passes the
     * term as a query parameter.
     */
    override fun getScheduleByTermV3(semesterId: Long): Single<ApiResponseX>
            = Single.create<ApiResponseX> {
        "${USparkLibrary.apiV3BaseUrl}/v3/instructors/schedules?termId=$semesterId".httpGet()
                .fetch { request, response, result ->
            printApiResponse(request, response)
            // V3 replies are converted with transformApiResponseX, which yields ApiResponseX
            // rather than ApiResponse.
            it.onSuccess(transformApiResponseX(response, result))
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * With semesterId 12 and weekOfYear 5, the URL becomes
     * "<apiV3BaseUrl>/v3/instructors/schedules?termId=12&week=5".
     */
    override fun getScheduleByWeek(semesterId: Long, weekOfYear: Int): Single<ApiResponseX> =
            Single.create<ApiResponseX> {
                "${USparkLibrary.apiV3BaseUrl}/v3/instructors/schedules?termId=$semesterId&week=$weekOfYear".httpGet()
                        .fetch { request, response, result ->
                    printApiResponse(request, response)
                    it.onSuccess(transformApiResponseX(response, result))
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun listAcademicStatuses(): Single<ApiResponse>
            = Single.create<ApiResponse> {
        "v1/instructors/academic_status".httpGet().fetch { request, response, result ->
            printApiResponse(request, response)
            it.onSuccess(transformApiResponse(response, result))
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun listAdvisees(): Single<ApiResponse>
            = Single.create<ApiResponse> {
        "v1/instructors/advisees".httpGet().fetch { request, response, result ->
            printApiResponse(request, response)
            it.onSuccess(transformApiResponse(response, result))
        }
    }

    /**
     * The code argument is sent as the username field. For example, the input ab"c is written as
     * "ab\"c", so the body stays valid JSON.
     */
    override fun requestPasscode(code: String): Single<ApiResponse>
            = Single.create<ApiResponse> { emitter ->
        // The username is quoted and escaped as a JSON string literal
        "v1/accounts/request_passcode".httpPost()
                .body("""
                    {
                        "username": ${JSONObject.quote(code)}
                    }
                            """)
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    emitter.onSuccess(transformApiResponse(response, result))
                }
    }

}
