/*
 * Sends attendance requests for classes to a remote HTTP service and hands each reply back as an
 * RxJava Single. Each method builds a URL, sends it with Fuel as a GET or a POST with a JSON body,
 * logs the exchange through printApiResponse, and emits the reply converted by
 * transformApiResponse (v1 calls) or transformApiResponseX (v3 calls). The v1 calls use relative
 * paths keyed by a numeric class id, while the v3 calls build absolute URLs from
 * USparkLibrary.apiV3BaseUrl and key by string class-group ids. Each Single does its network work
 * on the io scheduler and delivers its value on the Android main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.AttendanceClassMemberService
import whiz.u.library.data.remote.AttendanceApi
import whiz.u.library.extension.fetch
import whiz.u.library.extension.toJson
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import whiz.u.library.utility.transformApiResponseX

/**
 * Holds no state, so one instance can serve any number of calls.
 */
class AttendanceApiImpl : AttendanceApi {

    /**
     * Nothing is sent until the Single is subscribed, and every new subscription sends a fresh
     * request, because the request is started inside Single.create.
     */
    override fun getClassAttendance(id: Long): Single<ApiResponse> =
            Single.create<ApiResponse> { emitter ->
                "v1/classes/$id/attendants"
                        .httpGet()
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            // The result is passed to the transformer whatever the outcome, and
                            // the emitter is completed here only through onSuccess, so callers
                            // read success or failure from the returned ApiResponse.
                            emitter.onSuccess(response.transformApiResponse(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Gets the member list for the class with no session filter, which is the only difference from
     * the two-argument overload below.
     */
    override fun getAttendanceClassMemberResponse(id: Long): Single<ApiResponse> =
            Single.create<ApiResponse> { emitter ->
                "v1/classes/$id/attendants/members"
                        .httpGet()
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            emitter.onSuccess(response.transformApiResponse(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Same path as the one-argument overload, but Fuel appends the pair as a query string, so
     * classId 12 and sessionId 5 request v1/classes/12/attendants/members?sessionId=5.
     */
    override fun getAttendanceClassMemberResponse(classId: Long, sessionId: Long): Single<ApiResponse> =
            Single.create<ApiResponse> { emitter ->
                "v1/classes/$classId/attendants/members"
                        .httpGet(listOf("sessionId" to sessionId))
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            emitter.onSuccess(response.transformApiResponse(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    override fun checkAttendance(id: Long, members: List<AttendanceClassMemberService>): Single<ApiResponse> {
        // The list is serialized when this method is called, not when the Single is subscribed, so
        // later changes to the list do not reach the body and every resubscription posts the same
        // JSON.
        val memberJson = members.toJson()
        // subscribeOn(Schedulers.io()) moves the request off the caller's thread, and
        // observeOn(AndroidSchedulers.mainThread()) lets subscribers update views directly.
        return Single.create<ApiResponse> { emitter ->
                "v1/classes/$id/attendants/check"
                        .httpPost()
                        .body(memberJson)
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            emitter.onSuccess(response.transformApiResponse(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Posts to a path that carries both the class id and the session id, so classId 12 and
     * sessionId 5 post to v1/classes/12/attendants/5/edit.
     */
    override fun editAttendance(classId: Long, sessionId: Long, members: List<AttendanceClassMemberService>): Single<ApiResponse> {
        val memberJson = members.toJson()
        return Single.create<ApiResponse> { emitter ->
                "v1/classes/$classId/attendants/$sessionId/edit"
                        .httpPost()
                        .body(memberJson)
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            emitter.onSuccess(response.transformApiResponse(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A plain GET with no body and no query parameters.
     */
    override fun listAttendanceInfoMembers(id: Long): Single<ApiResponse> =
            Single.create<ApiResponse> { emitter ->
                "v1/classes/$id/attendants/members/info"
                        .httpGet()
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            emitter.onSuccess(response.transformApiResponse(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike the v1 calls, the URL is absolute, so its host comes only from
     * USparkLibrary.apiV3BaseUrl as read when the Single is subscribed.
     */
    override fun getClassAttendanceV3(classGroupId: String): Single<ApiResponseX> =
            Single.create<ApiResponseX> { emitter ->
                "${USparkLibrary.apiV3BaseUrl}/v3/classgroups/$classGroupId/attendants"
                        .httpGet()
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            // The v3 calls use transformApiResponseX and emit ApiResponseX, so
                            // their results have a different type from the v1 results.
                            emitter.onSuccess(response.transformApiResponseX(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Fetches the member list for the class group with no attendance filter.
     */
    override fun getClassAttendanceMemberV3(classGroupId: String): Single<ApiResponseX> =
            Single.create<ApiResponseX> { emitter ->
                "${USparkLibrary.apiV3BaseUrl}/v3/classgroups/$classGroupId/attendants/members"
                        .httpGet()
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            emitter.onSuccess(response.transformApiResponseX(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Adds classAttendanceId as a query parameter on the same path as the one-argument overload,
     * giving …/v3/classgroups/g1/attendants/members?classAttendanceId=a7 for group g1 and
     * attendance a7.
     */
    override fun getClassAttendanceMemberV3(classGroupId: String, classAttendanceId: String): Single<ApiResponseX> =
            Single.create<ApiResponseX> { emitter ->
                "${USparkLibrary.apiV3BaseUrl}/v3/classgroups/$classGroupId/attendants/members"
                        .httpGet(listOf("classAttendanceId" to classAttendanceId))
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            emitter.onSuccess(response.transformApiResponseX(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Mirrors the v1 listAttendanceInfoMembers path, but keyed by the string class-group id.
     */
    override fun listAttendanceInfoMembersV3(classGroupId: String): Single<ApiResponseX> =
            Single.create<ApiResponseX> { emitter ->
                "${USparkLibrary.apiV3BaseUrl}/v3/classgroups/$classGroupId/attendants/members/info"
                        .httpGet()
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            emitter.onSuccess(response.transformApiResponseX(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Here the list is serialized inside the create block, so it happens on the io thread at each
     * subscription and picks up any changes made to the list after this method is called.
     */
    override fun checkAttendanceV3(classGroupId: String, members: List<AttendanceClassMemberService>): Single<ApiResponseX> =
            Single.create<ApiResponseX> { emitter ->
                "${USparkLibrary.apiV3BaseUrl}/v3/classgroups/$classGroupId/attendants/check"
                        .httpPost()
                        .body(members.toJson())
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            emitter.onSuccess(response.transformApiResponseX(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * The attendance id goes into the path rather than the query, so group g1 and attendance a7
     * post to …/v3/classgroups/g1/attendants/a7/edit with the members as the JSON body.
     */
    override fun editAttendanceV3(classGroupId: String, classAttendanceId: String, members: List<AttendanceClassMemberService>): Single<ApiResponseX> =
            Single.create<ApiResponseX> { emitter ->
                "${USparkLibrary.apiV3BaseUrl}/v3/classgroups/$classGroupId/attendants/$classAttendanceId/edit"
                        .httpPost()
                        .body(members.toJson())
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            emitter.onSuccess(response.transformApiResponseX(result))
                        }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


}
