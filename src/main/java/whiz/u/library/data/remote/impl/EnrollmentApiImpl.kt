/*
 * Issues four schedule GET requests and delivers each parsed reply as an RxJava Single. Each
 * Single sends its request only when subscribed, runs it on the io scheduler and emits on the
 * Android main thread. Every fetch callback logs the exchange through printApiResponse, then
 * converts the response: the v1 calls through transformApiResponse into ApiResponse, the v3 calls
 * through transformApiResponseX into ApiResponseX.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.EnrollmentApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import whiz.u.library.utility.transformApiResponseX

class EnrollmentApiImpl : EnrollmentApi {
    /**
     * Passes a relative v1 path to httpGet, while the v3 methods build a full URL from
     * USparkLibrary.apiV3BaseUrl.
     */
    override fun getStudentCurrentSchedule(): Single<ApiResponse> =
        Single.create<ApiResponse> { emitter ->
            "v1/schedules/current_semester"
                .httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    // Both the raw response and the fetch result go to transformApiResponse, and
                    // its return value is the single success emitted.
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun listStudentSchedules(): Single<ApiResponse> =
        Single.create<ApiResponse> { emitter ->
            "v1/schedules/previous_semesters"
                .httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * For example, semesterId 12 and weekOfYear 7 give the URL apiV3BaseUrl +
     * "/v3/schedules?termId=12&week=7".
     */
    override fun getStudentScheduleByWeek(
        semesterId: Long,
        weekOfYear: Int
    ): Single<ApiResponseX> =
        Single.create<ApiResponseX> { emitter ->
            ("${USparkLibrary.apiV3BaseUrl}/v3/schedules?termId=$semesterId&week=${weekOfYear}")
                .httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    emitter.onSuccess(response.transformApiResponseX(result))
                }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Calls the same endpoint as getStudentScheduleByWeek but leaves out the week parameter, so
     * only termId filters the request.
     */
    override fun getStudentAllClasses(semesterId: Long): Single<ApiResponseX> =
        Single.create<ApiResponseX> { emitter ->
            ("${USparkLibrary.apiV3BaseUrl}/v3/schedules?termId=$semesterId")
                .httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    emitter.onSuccess(response.transformApiResponseX(result))
                }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
