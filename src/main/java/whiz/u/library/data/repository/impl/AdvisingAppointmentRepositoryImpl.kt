/*
 * Turns each advising-appointment call on the remote API into a LiveData that emits one
 * DataWrapper built from the response. Every method follows the same path: it calls remoteSource,
 * converts the response body in the subscriber, and assigns the result as the LiveData's value
 * along with the response's error and status code. List endpoints parse the JSON body with Gson
 * into appointments, sessions or slots. Write endpoints such as booking, cancelling and status
 * changes pass the body through as a string. No state is shared between calls, and each invocation
 * starts its own request and returns a fresh LiveData.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.AdvisingAppointment
import whiz.u.library.data.entity.AdvisingSession
import whiz.u.library.data.entity.AdvisingSlot
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.remote.impl.AdvisingAppointmentApiImpl
import whiz.u.library.data.repository.AdvisingAppointmentRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Appointments change as students book them, so nothing here is cached.
 */
class AdvisingAppointmentRepositoryImpl(
    private val remoteSource: AdvisingAppointmentApiImpl
) : AdvisingAppointmentRepository {

    /**
     * Subscribes as soon as this method runs, because the subscription sits in the anonymous
     * LiveData's init block rather than in onActive. Observers that attach later still receive the
     * stored value, and calling the method twice subscribes twice. The five session parameters go
     * to the API unchanged.
     */
    override fun createAppointmentSession(appointmentId: Long, advisingDate: String, startTime: String, endTime: String, interval: Int): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.createAppointmentSession(appointmentId, advisingDate, startTime, endTime, interval).subscribe({ apiRes ->
                    var data: String? = null
                    // The raw body is handed on; it is null when the request failed.
                    data = apiRes.data
                    // Assigning value goes through LiveData.setValue, which throws unless called
                    // on the main thread, so the stream must emit there. syncedAt records when the
                    // response was handled, not when the server produced it, and hasCachedData is
                    // always false because nothing is stored.
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Emits one list of appointments per call. A null list means the response carried no body, so
     * observers should check error and statusCode before treating null as empty.
     */
    override fun listAppointments(): LiveData<DataWrapper<List<AdvisingAppointment>>> {
        return object : LiveData<DataWrapper<List<AdvisingAppointment>>>() {
            init {
                remoteSource.listAppointments().subscribe({ apiRes ->
                    var data: List<AdvisingAppointment>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            // A new Gson is built for every response with the null-string adapter
                            // factory and a date pattern of year, month and day, a literal T, then
                            // 24-hour time to the second with no zone or fraction. Dates Gson
                            // cannot parse make fromJson throw, and the whole list becomes empty.
                            // The array is copied into an ArrayList so the result is a separate
                            // list.
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<AdvisingAppointment>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            // Also reached when the body is the JSON literal null, since Gson then
                            // returns null and asList throws. One bad element empties the entire
                            // list rather than dropping just that element.
                            arrayListOf()
                        }
                    }
                    // error and statusCode are copied even when parsing failed, so an empty list
                    // with a success code can mean the body was unreadable.
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Uses the same subscribe-in-init pattern as listAppointments, parsing the body as
     * AdvisingSession records for the given appointmentId.
     */
    override fun listSessions(appointmentId: Long): LiveData<DataWrapper<List<AdvisingSession>>> {
        return object : LiveData<DataWrapper<List<AdvisingSession>>>() {
            init {
                remoteSource.listSessions(appointmentId).subscribe({ apiRes ->
                    var data: List<AdvisingSession>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            // These Gson settings must match listAppointments and
                            // listSessionsStudent; changing the date pattern in only one place
                            // would make the same server timestamps parse in one list and fail in
                            // another.
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<AdvisingSession>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Calls the student variant of the session endpoint but parses and wraps the result exactly as
     * listSessions does, so both produce the same AdvisingSession shape.
     */
    override fun listSessionsStudent(appointmentId: Long): LiveData<DataWrapper<List<AdvisingSession>>> {
        return object : LiveData<DataWrapper<List<AdvisingSession>>>() {
            init {
                remoteSource.listSessionsStudent(appointmentId).subscribe({ apiRes ->
                    var data: List<AdvisingSession>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<AdvisingSession>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Needs both ids because slots are requested per session of one appointment; the body is
     * parsed as AdvisingSlot records with the same Gson settings as the other lists.
     */
    override fun listSlots(appointmentId: Long, sessionId: Long): LiveData<DataWrapper<List<AdvisingSlot>>> {
        return object : LiveData<DataWrapper<List<AdvisingSlot>>>() {
            init {
                remoteSource.listSlots(appointmentId, sessionId).subscribe({ apiRes ->
                    var data: List<AdvisingSlot>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<AdvisingSlot>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Books a single slot identified by all three ids. The response body is not parsed, so any
     * confirmation it holds reaches the caller as raw text.
     */
    override fun book(appointmentId: Long, sessionId: Long, slotId: Long): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.book(appointmentId, sessionId, slotId).subscribe({ apiRes ->
                    var data: String? = null
                    // The raw body is handed on; it is null when the request failed.
                    data = apiRes.data
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Takes the same three ids as book and returns the same raw-string wrapper. Each LiveData is
     * assigned only once, so lists fetched earlier keep showing the slot until listSlots is called
     * again.
     */
    override fun cancel(appointmentId: Long, sessionId: Long, slotId: Long): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.cancel(appointmentId, sessionId, slotId).subscribe({ apiRes ->
                    var data: String? = null
                    // The raw body is handed on; it is null when the request failed.
                    data = apiRes.data
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Applies one status string to every id in slotIds within a single session and request. The
     * list and status go to the API as given, with no check here for an empty list or a known
     * status value.
     */
    override fun updateStatus(appointmentId: Long, sessionId: Long, slotIds: List<Long>, status: String): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.updateStatus(appointmentId, sessionId, slotIds, status).subscribe({ apiRes ->
                    var data: String? = null
                    // The raw body is handed on; it is null when the request failed.
                    data = apiRes.data
                    // Like the other write calls, this emits exactly once per call, and the
                    // LiveData never updates again, so a refreshed view needs a new call.
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }
}
