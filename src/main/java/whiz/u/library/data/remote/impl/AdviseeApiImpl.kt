/*
 * Wraps advisee-related REST calls made from an instructor's side in RxJava Singles, which are
 * cold: nothing is sent until something subscribes. Every method follows the same path: it builds
 * a URL string, issues it with Fuel's httpGet or httpPost, passes request and response to
 * printApiResponse, converts the response with transformApiResponse (or transformApiResponseX for
 * the v3 endpoints) and emits that value through onSuccess. Most methods run the work on the io
 * scheduler and deliver results on the Android main thread. getMenu, createLog and editLog set no
 * schedulers, so their threading is left to the caller. The class holds no state between calls.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AdvisingStatus
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.AdviseeApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import whiz.u.library.utility.transformApiResponseX

/**
 * Two URL styles appear below: v1 endpoints are written as relative paths, while v3 endpoints are
 * prefixed with USparkLibrary.apiV3BaseUrl and return ApiResponseX instead of ApiResponse.
 */
class AdviseeApiImpl : AdviseeApi {
    /**
     * REST: v1/instructors/advisees/menus
     * Method: GET
     */
    override fun getMenu(): Single<ApiResponse> {
        // No subscribeOn or observeOn follows, so the create block runs on the subscribing thread,
        // and the result reaches subscribers on whichever thread invokes the fetch callback.
        return Single.create { emitter ->
            "v1/instructors/advisees/menus"
                    .httpGet()
                    .fetch { request, response, result ->
                        request.printApiResponse(response)
                        // The response is converted whatever its status, and the only emission in
                        // this block is onSuccess, so any failure has to be judged from the
                        // returned ApiResponse value rather than from an error signal.
                        val apiResponse = response.transformApiResponse(result)
                        // A Single emitter accepts one terminal event; any later emission on the
                        // same emitter is dropped by RxJava.
                        emitter.onSuccess(apiResponse)
                    }
        }
    }

    /**
     * REST: v1/instructors/advisees/{studentId}/status
     * Method: GET
     *
     * @param id advisee id
     */
    override fun getAdvisingStatus(id: Long): Single<ApiResponse> {
        // subscribeOn(io) makes the create block, and so the start of the request, run on an I/O
        // thread. observeOn(mainThread) then hands the ApiResponse to subscribers on the Android
        // main thread, where they can update views directly.
        return Single
                .create { emitter ->
                    "v1/instructors/advisees/$id/status"
                            .httpGet()
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                val apiResponse = response.transformApiResponse(result)
                                emitter.onSuccess(apiResponse)
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * REST: v1/instructors/advisees/{advisingId}/grade_by_semester
     * Method: GET
     *
     * @param id advisee id
     */
    override fun listGrades(id: Long): Single<ApiResponse> {
        // The id is interpolated into the path, so id 42 requests
        // v1/instructors/advisees/42/grade_by_semester.
        return Single
                .create { emitter: SingleEmitter<ApiResponse> ->
                    "v1/instructors/advisees/$id/grade_by_semester"
                            .httpGet()
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                val apiResponse = response.transformApiResponse(result)
                                emitter.onSuccess(apiResponse)
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * REST: v1/instructors/advisees/{advisingId}/grade_by_curriculum
     * Method: GET
     *
     * @param id advisee id
     */
    override fun getCurriculum(id: Long): Single<ApiResponse> {
        // Same shape as listGrades; only the last path segment differs, grade_by_curriculum
        // instead of grade_by_semester.
        return Single
                .create { emitter: SingleEmitter<ApiResponse> ->
                    "v1/instructors/advisees/$id/grade_by_curriculum"
                            .httpGet()
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                val apiResponse = response.transformApiResponse(result)
                                emitter.onSuccess(apiResponse)
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * REST: v1/instructors/advisees/{studentId}/schedules/current_semester
     * Method: GET
     *
     * @param id advisee id
     */
    override fun getClassSchedule(id: Long): Single<ApiResponse> {
        // No term id is sent. The path itself names the current semester, unlike
        // getStudentAllClasses, which passes an explicit termId.
        return Single
                .create { emitter: SingleEmitter<ApiResponse> ->
                    "v1/instructors/advisees/$id/schedules/current_semester"
                            .httpGet()
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                val apiResponse = response.transformApiResponse(result)
                                emitter.onSuccess(apiResponse)
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * REST: {apiV3BaseUrl}/v3/instructors/advisees/{adviseeId}/schedules?termId={termId}&week={weekOfYear}
     * Method: GET
     *
     * @param adviseeId Advisee who we are interested in
     * @param semesterId Term who we are interested in
     * @param weekOfYear Week of year
     */
    override fun getStudentScheduleByWeek(adviseeId: Long, semesterId: Long, weekOfYear: Int): Single<ApiResponseX> {
        // Worked example: adviseeId 12, semesterId 3 and weekOfYear 40 give a URL ending in
        // /v3/instructors/advisees/12/schedules?termId=3&week=40. The numeric values need no URL
        // encoding, and semesterId is sent under the query name termId.
        return Single
                .create { emitter: SingleEmitter<ApiResponseX> ->
                    "${USparkLibrary.apiV3BaseUrl}/v3/instructors/advisees/$adviseeId/schedules?termId=$semesterId&week=$weekOfYear"
                            .httpGet()
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                // v3 responses go through transformApiResponseX and are emitted as
                                // ApiResponseX, the type that the v3 methods declare.
                                val apiResponseX = response.transformApiResponseX(result)
                                emitter.onSuccess(apiResponseX)
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *  REST: {apiV3BaseUrl}/v3/instructors/advisees/{adviseeId}/schedules?termId={termId}
     *  Method: GET
     *
     *  @param adviseeId who is going to taken the classes
     *  @param semesterId is a semester/term id
     */
    override fun getStudentAllClasses(adviseeId: Long, semesterId: Long): Single<ApiResponseX> {
        // Same endpoint as getStudentScheduleByWeek without the week parameter, so adviseeId 12
        // with semesterId 3 sends only ?termId=3.
        return Single
                .create { emitter: SingleEmitter<ApiResponseX> ->
                    "${USparkLibrary.apiV3BaseUrl}/v3/instructors/advisees/$adviseeId/schedules?termId=$semesterId"
                            .httpGet()
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                val apiResponseX = response.transformApiResponseX(result)
                                emitter.onSuccess(apiResponseX)
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * REST: v1/instructors/advisees/{studentId}/status/edit
     * Method: POST
     *
     * @param id advisee id
     */
    override fun submitAdvisingStatus(id: Long, advisingStatus: AdvisingStatus): Single<ApiResponse> {
        // The body is built by string interpolation rather than a JSON serializer. The three
        // advisingStatus values are inserted unquoted, so their string forms must already be valid
        // JSON literals such as true or false. The indentation and newlines inside the raw string
        // are only JSON whitespace.
        return Single
                .create { emitter ->
                    "v1/instructors/advisees/$id/status/edit"
                            .httpPost()
                            .body("""
                    {
                        "isAdvised": ${advisingStatus.isAdvised},
                        "isRegistrationAllowed": ${advisingStatus.isRegistrationAllowed},
                        "isPaymentAllowed": ${advisingStatus.isPaymentAllowed}
                    }
                """)
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                val apiResponse = response.transformApiResponse(result)
                                emitter.onSuccess(apiResponse)
                            }

                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * REST: v1/instructors/advisees/{studentId}/current_examination
     * Method: GET
     */
    override fun listExaminations(id: Long): Single<ApiResponse> {
        // id fills the path segment before current_examination, so 7 requests
        // v1/instructors/advisees/7/current_examination.
        return Single
                .create { emitter: SingleEmitter<ApiResponse> ->
                    "v1/instructors/advisees/$id/current_examination"
                            .httpGet()
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                val apiResponse = response.transformApiResponse(result)
                                emitter.onSuccess(apiResponse)
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * REST: v1/instructors/advisees/{advisingId}/log
     * Method: GET
     * @param id advisee id
     */
    override fun listAdvisingLogs(id: Long): Single<ApiResponse> {
        // Reads the log for the id in the path; createLog and editLog below write to the same log
        // endpoints.
        return Single
                .create { emitter: SingleEmitter<ApiResponse> ->
                    "v1/instructors/advisees/$id/log"
                            .httpGet()
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                val apiResponse = response.transformApiResponse(result)
                                emitter.onSuccess(apiResponse)
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * REST: v1/instructors/advisees/log/create
     * Method: POST
     * @param message advising log message
     * @param id student id
     */
    override fun createLog(id: Long, message: String): Single<ApiResponse> {
        // Unlike listAdvisingLogs, the id travels in the body as studentId and the path carries no
        // id. As in getMenu, no schedulers are applied. JSONObject.quote wraps the message in
        // quotes and escapes it, so She said "ok" is sent as "She said \"ok\"" and cannot break
        // the body. The id is a Long and is written as a bare number.
        return Single
                .create { emitter ->
                    "v1/instructors/advisees/log/create"
                            .httpPost()
                            .body("""
                    {
                        "studentId": $id,
                        "message": ${JSONObject.quote(message)}
                    }
                """)
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                val apiResponse = response.transformApiResponse(result)
                                emitter.onSuccess(apiResponse)
                            }
                }
    }

    /**
     * REST: v1/instructors/advisees/{advisingId}/log/edit
     * Method: POST
     *
     * @param id id from advisee
     * @param messageId for specific message that need to update
     * @param message message to be updated
     */
    override fun editLog(id: Long, messageId: String, message: String): Single<ApiResponse> {
        // Two identifiers are involved: id goes in the path, and messageId goes in the body under
        // the capitalised key Id. Both strings pass through JSONObject.quote, so messageId is
        // always sent as a JSON string even when it looks numeric, e.g. 15 becomes "15". No
        // schedulers are applied here.
        return Single
                .create { emitter ->
                    "v1/instructors/advisees/$id/log/edit"
                            .httpPost()
                            .body("""
                    {
                        "Id": ${JSONObject.quote(messageId)},
                        "message": ${JSONObject.quote(message)}
                    }
                """)
                            .fetch { request, response, result ->
                                request.printApiResponse(response)
                                val apiResponse = response.transformApiResponse(result)
                                emitter.onSuccess(apiResponse)
                            }
                }
    }

    /**
     * Reads v1/instructors/advisees/{id}/info with the same io-to-main-thread scheduling as the
     * other read methods.
     */
    override fun getAdviseeInfo(id: Long): Single<ApiResponse> {
        return Single.create { emitter ->
            "v1/instructors/advisees/$id/info"
                    .httpGet()
                    .fetch { request, response, result ->
                        request.printApiResponse(response)
                        val apiResponse = response.transformApiResponse(result)
                        emitter.onSuccess(apiResponse)
                    }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
