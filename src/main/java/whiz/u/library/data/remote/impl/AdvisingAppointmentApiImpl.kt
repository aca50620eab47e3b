/*
 * Wraps calls to instructor and student advising-appointment endpoints as RxJava Singles. Each
 * method builds a relative path, issues a Fuel GET or POST (a POST carries a JSON body made by
 * string interpolation), and completes the emitter from the fetch callback after logging with
 * printApiResponse and converting with transformApiResponse. Every Single subscribes on the io
 * scheduler and delivers on the Android main thread, so subscribers receive results on the UI
 * thread. The request starts only when the Single is subscribed, and each subscription sends a new
 * request.
 */
package whiz.u.library.data.remote.impl

import android.content.Context
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.AdvisingAppointmentApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class AdvisingAppointmentApiImpl(private val context: Context) : AdvisingAppointmentApi {

    override fun listAppointments(): Single<ApiResponse> {
        // Single.create defers the HTTP call until subscription. The callback here calls only
        // onSuccess, so how a failed HTTP result reaches the subscriber depends on what
        // transformApiResponse returns.
        return Single.create<ApiResponse> { emitter ->
            "v1/instructors/appointments"
                .httpGet()
                .fetch { req, res, result ->
                    printApiResponse(req, res)
                    // transformApiResponse takes both the raw response and the Fuel result, so the
                    // status and the body or error are folded into a single ApiResponse value.
                    val response = res.transformApiResponse(result)
                    emitter.onSuccess(response)
                }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The sessions list is nested under one appointment, so appointmentId goes in the path and no
     * body is sent.
     */
    override fun listSessions(appointmentId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/instructors/appointments/$appointmentId/sessions"
                .httpGet()
                .fetch { req, res, result ->
                    printApiResponse(req, res)
                    val response = res.transformApiResponse(result)
                    emitter.onSuccess(response)
                }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Slots are addressed two levels deep, so the path needs both appointmentId and sessionId.
     */
    override fun listSlots(appointmentId: Long, sessionId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/instructors/appointments/$appointmentId/sessions/$sessionId/slots"
                .httpGet()
                .fetch { req, res, result ->
                    printApiResponse(req, res)
                    val response = res.transformApiResponse(result)
                    emitter.onSuccess(response)
                }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The three string arguments are placed inside quotes in the JSON, while interval is inserted
     * bare as a number. For example, interval 30 produces "interval": 30.
     */
    override fun createAppointmentSession(
        appointmentId: Long,
        advisingDate: String,
        startTime: String,
        endTime: String,
        interval: Int
    ): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/instructors/appointments/$appointmentId/sessions/create"
                .httpPost()
                .body("""
                         {
                            "advisingDate": "$advisingDate",
                            "startTime": "$startTime",
                            "endTime": "$endTime",
                            "interval": $interval
                         }
                          """)
                .fetch { req, res, result ->
                    printApiResponse(req, res)
                    val response = res.transformApiResponse(result)
                    emitter.onSuccess(response)
                }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * slotIds is inserted through the list's toString, which gives bracketed, comma-separated
     * numbers. For example, listOf(4L, 7L) becomes "slotIds": [4, 7], and an empty list becomes
     * []. status is the only quoted value.
     */
    override fun updateStatus(
        appointmentId: Long,
        sessionId: Long,
        slotIds: List<Long>,
        status: String
    ): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/instructors/appointments/$appointmentId/sessions/$sessionId/slots/status"
                .httpPost()
                .body("""
                         {
                            "slotIds": $slotIds,
                            "status": "$status"
                         }
                          """)
                .fetch { req, res, result ->
                    printApiResponse(req, res)
                    val response = res.transformApiResponse(result)
                    emitter.onSuccess(response)
                }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The booking path has no ids in it, so the slot is identified only by the body. Unlike
     * slotIds in updateStatus, each id here is wrapped in quotes, so appointmentId 12 is sent as
     * the string "12".
     */
    override fun book(appointmentId: Long, sessionId: Long, slotId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/students/advisings/appointments/book"
                .httpPost()
                .body("""
                        {
                            "appointmentId": "$appointmentId",
	                        "sessionId": "$sessionId",
	                        "slotId": "$slotId"
                        }
                                """
                ).fetch { req, res, result ->
                    printApiResponse(req, res)
                    val response = res.transformApiResponse(result)
                    emitter.onSuccess(response)
                }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The body has the same shape as in book, and only the endpoint differs. Any change to the id
     * format should be made in both methods.
     */
    override fun cancel(appointmentId: Long, sessionId: Long, slotId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/students/advisings/appointments/cancel"
                .httpPost()
                .body("""
                        {
                            "appointmentId": "$appointmentId",
	                        "sessionId": "$sessionId",
	                        "slotId": "$slotId"
                        }
                                """
                ).fetch { req, res, result ->
                    printApiResponse(req, res)
                    val response = res.transformApiResponse(result)
                    emitter.onSuccess(response)
                }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is the student-side counterpart of listSessions. It uses the same appointmentId-in-path
     * pattern, but under the students advisings prefix.
     */
    override fun listSessionsStudent(appointmentId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/students/advisings/appointments/$appointmentId/sessions"
                .httpGet()
                .fetch { req, res, result ->
                    printApiResponse(req, res)
                    val response = res.transformApiResponse(result)
                    emitter.onSuccess(response)
                }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
