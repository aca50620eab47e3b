/*
 * Implements EventApi by turning each event, staff, ticket and attendee call into a Fuel HTTP
 * request wrapped in an RxJava Single. Every method takes the same path. It builds a URL, mostly
 * under USparkLibrary.apiV3BaseUrl with a /v3 prefix, and adds a JSON or multipart body where the
 * call needs one. It then sends the request through fetch, logs the exchange with
 * printApiResponse, converts it with transformApiResponseX or transformApiResponse, and passes the
 * result to onSuccess. The class holds no fields, and its only shared input is the base URL, which
 * is read inside each create block and so at subscribe time. Nothing is sent until a subscriber
 * arrives; the work runs on the IO scheduler and results are delivered on the Android main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.httpDelete
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.fuel.httpUpload
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.json.JSONObject
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.EventApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import whiz.u.library.utility.transformApiResponseX

/**
 * The return type decides the converter: create, listEventStaffMenus and redeemTicket return
 * ApiResponse through transformApiResponse, and every other method returns ApiResponseX through
 * transformApiResponseX.
 */
class EventApiImpl : EventApi {
    /**
     * The type argument is placed straight into the query string, so a type of X requests
     * {apiV3BaseUrl}/v3/events?type=X.
     */
    override fun listEvents(type:String): Single<ApiResponseX> {
        // Single.create defers the request, so each new subscription runs this block again and
        // sends a fresh GET rather than sharing an earlier result.
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/events?type=$type".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                // Logging runs before conversion, so the raw exchange is printed on every call.
                // This block only ever calls onSuccess, so telling a failed call from a good one
                // falls to whoever reads the returned ApiResponseX.
                val apiResponseX = transformApiResponseX(response, result)
                emitter.onSuccess(apiResponseX)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The Long id is rendered in decimal as the last path segment, so event 15 gives
     * {apiV3BaseUrl}/v3/events/15.
     */
    override fun getEventDetail(eventId: Long): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponseX = transformApiResponseX(response, result)
                emitter.onSuccess(apiResponseX)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the v3 calls, the URL here is the relative "v1/events/create" with no apiV3BaseUrl
     * prefix, so where it goes depends on the HTTP client's configured base path. The fields are
     * sent as multipart parts with the cover image as the file part "coverImage", and the header
     * is built from the userToken argument rather than anything shared with the other calls.
     */
    override fun create(name: String, description: String, location: String, startedAt: String, endedAt: String, coverImage: File, userToken: String): Single<ApiResponse> {
        // The five text fields are parameters of the multipart upload and the File is a separate
        // part. The file must therefore exist and be readable when a subscriber triggers the
        // upload, not merely when create is called.
        return Single.create<ApiResponse> { emitter ->
            "v1/events/create".httpUpload(Method.POST, listOf(
                    "name" to name,
                    "description" to description,
                    "location" to location,
                    "startedAt" to startedAt,
                    "endedAt" to endedAt))
                .header("Authorization" to "bearer $userToken")
                .dataParts { _, _ -> listOf(DataPart(coverImage, name = "coverImage")) }
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    // This uses the converter that yields ApiResponse, matching the declared
                    // return type instead of the ApiResponseX used by the v3 calls.
                    val apiResponse = transformApiResponse(response, result)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This sends a DELETE that carries a JSON body. JSONObject.quote wraps the id in quotes and
     * escapes it, so a userId of a"b becomes "a\"b" and the body stays valid JSON. addStaff and
     * listStaffs hit this same path with POST and GET.
     */
    override fun deleteStaff(eventId: Long, userId: String): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId/staff".httpDelete()
                .body("""
                        {
                            "userId": ${JSONObject.quote(userId)}
                        }
                            """)
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponseX = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponseX)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The URL and body match deleteStaff and only the verb differs, so the server tells adding
     * apart from removing by method alone.
     */
    override fun addStaff(eventId: Long, userId: String): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId/staff".httpPost()
                .body("""
                    {
                        "userId": ${JSONObject.quote(userId)}
                    }
                        """)
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponseX = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponseX)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is a GET on the singular /ticket path, which is separate from the /tickets/verify path
     * that validateTicket posts to.
     */
    override fun getTicket(eventId: Long): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId/ticket".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponseX = transformApiResponseX(response, result)
                emitter.onSuccess(apiResponseX)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The QR text goes under the key "number", the same body validateTicket sends. The two calls
     * differ in endpoint, redeem_ticket here, and in result type, ApiResponse here.
     */
    override fun redeemTicket(eventId: Long, qrCodeContent: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId/redeem_ticket".httpPost()
                .body("""
                        {
                            "number": ${JSONObject.quote(qrCodeContent)}
                        }
                            """)
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponse = transformApiResponse(response, result)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The QR content is quoted the same way as in redeemTicket, so content holding quotes or
     * backslashes still yields well-formed JSON.
     */
    override fun validateTicket(eventId: Long, qrCodeContent: String): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId/tickets/verify".httpPost()
                .body("""
                        {
                            "number": ${JSONObject.quote(qrCodeContent)}
                        }
                            """)
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponseX = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponseX)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * ticketId is written into the body without quotes, so it arrives as a JSON number; ticket
     * type 42 sends {"ticketTypeId": 42} to generate_ticket.
     */
    override fun purchaseTicket(eventId: Long, ticketId: Long): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId/generate_ticket".httpPost()
                .body("""
                        {
                            "ticketTypeId": $ticketId
                        }
                            """)
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponseX = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponseX)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Like create, this uses a relative v1 path and so depends on the client's base path. Unlike
     * create, it adds no Authorization header of its own.
     */
    override fun listEventStaffMenus(eventId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/events/$eventId/menus".httpGet()
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponse = transformApiResponse(response, result)
                    emitter.onSuccess(apiResponse)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The String publisherId comes before the event in the path, so publisher p1 and event 7 give
     * {apiV3BaseUrl}/v3/publishers/p1/events/7/attendee_information.
     * listFacultyAttendeeInformations and listTicketTypeAttendeeInformations extend this path.
     */
    override fun listAttendeeInfoSummary(eventId: Long, publisherId: String): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/publishers/$publisherId/events/$eventId/attendee_information".httpGet()
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponseX = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponseX)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This GET reads the same staff path that addStaff and deleteStaff change, so a fresh
     * subscription after either one fetches the list again.
     */
    override fun listStaffs(eventId: Long): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/events/$eventId/staff".httpGet()
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponseX = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponseX)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This call is not tied to an event. The QR text goes under qrCodeContent, quoted with
     * JSONObject.quote like the ticket calls.
     */
    override fun validateQRCode(qrContent: String): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/users/verify_qrcode".httpPost()
                .body("""
                        {
                            "qrCodeContent": ${JSONObject.quote(qrContent)}
                        }
                            """)
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponseX = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponseX)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is the attendee_information path of listAttendeeInfoSummary with /faculties appended;
     * the publisher and event ids sit in the same order.
     */
    override fun listFacultyAttendeeInformations(eventId: Long, publisherId: String): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/publishers/$publisherId/events/$eventId/attendee_information/faculties".httpGet()
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponseX = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponseX)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is the same base path again with /ticket_types appended instead of /faculties.
     */
    override fun listTicketTypeAttendeeInformations(eventId: Long, publisherId: String): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/publishers/$publisherId/events/$eventId/attendee_information/ticket_types".httpGet()
                .fetch { request, response, result ->
                    printApiResponse(request, response)
                    val apiResponseX = transformApiResponseX(response, result)
                    emitter.onSuccess(apiResponseX)
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The type is handled in the query as in listEvents, but the request goes to joined_events, so
     * a type of X requests {apiV3BaseUrl}/v3/events/joined_events?type=X.
     */
    override fun getRegisteredEvents(type: String): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/events/joined_events?type=$type".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponseX = transformApiResponseX(response, result)
                emitter.onSuccess(apiResponseX)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
