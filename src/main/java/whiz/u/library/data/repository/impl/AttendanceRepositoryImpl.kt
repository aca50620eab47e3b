/*
 * Turns attendance requests to the remote API into LiveData that each carry one network reply.
 * Every method builds an anonymous LiveData whose init block sends the request at once. It parses
 * the JSON body with Gson into the entity type and publishes one wrapper marked as network data,
 * stamped with the time the reply was handled. The Long-id methods fill DataWrapper from the
 * reply's error and statusCode. The V3 methods fill DataWrapperX with the whole reply and its
 * code, and parse only on a 2xx statusCode. Results are set through value, so the remote stream
 * must deliver replies on the main thread.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.Attendance
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.data.entity.AttendanceClassMemberResponse
import whiz.u.library.data.entity.AttendanceClassMemberService
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.remote.impl.AttendanceApiImpl
import whiz.u.library.data.repository.AttendanceRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Attendance is always read from and written to the network; a check taken on another device must
 * show at once.
 */
class AttendanceRepositoryImpl(
    private val remoteSource: AttendanceApiImpl
) : AttendanceRepository {

    /**
     * Fetches the attendance record for a class. isNetworkPreferred does not change the path taken
     * here: the request is always sent, and the flag is only copied into the wrapper so observers
     * see what was asked for.
     */
    override fun getClassAttendance(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<Attendance>> {
        return object : LiveData<DataWrapper<Attendance>>() {
            init {
                // The subscription starts while the object is constructed, so the request goes out
                // even if nothing ever observes this LiveData. A reply that lands first is held as
                // the value and handed to the first observer. Each call builds a new LiveData and
                // so sends a new request.
                remoteSource.getClassAttendance(id).subscribe({ apiRes ->
                    var data: Attendance? = null
                    try {
                        // A new Gson is built for every reply, with
                        // NullStringToEmptyAdapterFactory registered and a date pattern that runs
                        // down to seconds with no zone field. The same settings are repeated in
                        // every method, so a change to one must be copied to all of them or the
                        // entities will parse differently by endpoint.
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Attendance::class.java)
                        }
                    } catch (ex: Exception) {
                        // A parse failure is only logged and data stays null, while the reply's
                        // error and statusCode are still published. A 200 reply with malformed
                        // JSON therefore reaches observers as null data with status 200.
                        ex.printStackTrace()
                    }
                    // syncedAt is taken when the reply is handled, not when the request was sent.
                    // hasCachedData is always false because nothing in this class reads a cache.
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Lists the members of a class's attendance. For example, a body holding a JSON array of two
     * objects gives a two-element list in the same order, while a body holding a single JSON
     * object instead of an array gives an empty list.
     */
    override fun listAttendanceInfoMembers(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AttendanceClassMember>>> {
        return object : LiveData<DataWrapper<List<AttendanceClassMember>>>() {
            init {
                remoteSource.listAttendanceInfoMembers(id).subscribe({ apiRes ->
                    var data: List<AttendanceClassMember>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            // ArrayList(...) copies the array that Gson returns, so the list does
                            // not share that array. A body of literal JSON null makes fromJson
                            // return null, and asList on it throws, so that case also ends as an
                            // empty list rather than null.
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<AttendanceClassMember>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            // Any exception, including a Gson syntax error, ends here and is not
                            // logged, unlike the single-object methods. Observers cannot tell an
                            // unreadable body from an empty one.
                            arrayListOf()
                        }
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Fetches one session's member responses by class id and session id. This overload has no
     * isNetworkPreferred parameter, so the wrapper always reports true.
     */
    override fun getAttendanceClassMemberResponse(classId: Long, sessionId: Long): LiveData<DataWrapper<AttendanceClassMemberResponse>> {
        return object : LiveData<DataWrapper<AttendanceClassMemberResponse>>() {
            init {
                remoteSource.getAttendanceClassMemberResponse(classId, sessionId).subscribe({ apiRes ->
                    var data: AttendanceClassMemberResponse? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, AttendanceClassMemberResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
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
     * This overload takes a single id and passes isNetworkPreferred through from the caller. Apart
     * from that, the parse and publish steps match the two-id overload.
     */
    override fun getAttendanceClassMemberResponse(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<AttendanceClassMemberResponse>> {
        return object : LiveData<DataWrapper<AttendanceClassMemberResponse>>() {
            init {
                remoteSource.getAttendanceClassMemberResponse(id).subscribe({ apiRes ->
                    var data: AttendanceClassMemberResponse? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, AttendanceClassMemberResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Sends a check for the given members. The entity list is reduced by toService first, so only
     * id, status and method are part of the request.
     */
    override fun checkAttendance(id: Long, members: List<AttendanceClassMember>): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                // members.toService() runs during construction, before subscribe. It sees the list
                // as it is at call time, and later changes to the caller's list are not sent.
                remoteSource.checkAttendance(id, members.toService()).subscribe({ apiRes ->
                    var data: String? = null
                    // The raw body is handed on; it is null when the request failed.
                    data = apiRes.data
                    // No status check is made here, so whatever body the reply holds is published
                    // next to its error and status code. checkAttendanceV3 keeps the body only for
                    // 2xx replies.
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
     * Replaces the attendance of an existing session, identified by classId and sessionId. As in
     * checkAttendance, the body is published as it is and isNetworkPreferred is fixed at true.
     */
    override fun editAttendance(classId: Long, sessionId: Long, members: List<AttendanceClassMember>): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.editAttendance(classId, sessionId, members.toService()).subscribe({ apiRes ->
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
     * V3 lookup by string ids. For example, a 404 reply with a JSON error body makes takeIf yield
     * null, so nothing is parsed and data is null, while the whole response still travels in
     * error.
     */
    override fun getClassAttendanceMemberV3(classGroupId: String, classAttendanceId: String): LiveData<DataWrapperX<AttendanceClassMemberResponse>> {
        return object : LiveData<DataWrapperX<AttendanceClassMemberResponse>>() {
            init {
                remoteSource.getClassAttendanceMemberV3(classGroupId, classAttendanceId).subscribe({ apiRes ->
                    var data: AttendanceClassMemberResponse? = null
                    try {
                        // The 2xx gate reads statusCode, while the wrapper below reports code;
                        // both are read from the same reply object.
                        data = apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, AttendanceClassMemberResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // error holds the entire reply rather than an extracted error, so it is set on
                    // success as well as on failure.
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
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
     * Overload without classAttendanceId. Only the request differs; the gating, parsing and
     * publishing are the same as in the two-argument form.
     */
    override fun getClassAttendanceMemberV3(classGroupId: String): LiveData<DataWrapperX<AttendanceClassMemberResponse>> {
        return object : LiveData<DataWrapperX<AttendanceClassMemberResponse>>() {
            init {
                remoteSource.getClassAttendanceMemberV3(classGroupId).subscribe({ apiRes ->
                    var data: AttendanceClassMemberResponse? = null
                    try {
                        data = apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, AttendanceClassMemberResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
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
     * V3 form of getClassAttendance, with no isNetworkPreferred parameter. A non-2xx reply yields
     * null data without any attempt to parse its body.
     */
    override fun getClassAttendanceV3(classGroupId: String): LiveData<DataWrapperX<Attendance>> {
        return object : LiveData<DataWrapperX<Attendance>>() {
            init {
                remoteSource.getClassAttendanceV3(classGroupId).subscribe({ apiRes ->
                    var data: Attendance? = null
                    try {
                        data = apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Attendance::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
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
     * V3 member list. A non-2xx reply leaves data null, the same as a missing body, while a 2xx
     * reply with unreadable JSON gives an empty list. For example, status 200 with an empty JSON
     * array gives an empty list, and status 500 gives null.
     */
    override fun listAttendanceInfoMembersV3(classGroupId: String): LiveData<DataWrapperX<List<AttendanceClassMember>>> {
        return object : LiveData<DataWrapperX<List<AttendanceClassMember>>>() {
            init {
                remoteSource.listAttendanceInfoMembersV3(classGroupId).subscribe({ apiRes ->
                    var data: List<AttendanceClassMember>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<AttendanceClassMember>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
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
     * V3 check. Unlike checkAttendance, the body is kept only for a 2xx statusCode. For example, a
     * 201 reply keeps its body, while a 409 reply publishes null data with the reply as error.
     */
    override fun checkAttendanceV3(classGroupId: String, members: List<AttendanceClassMember>): LiveData<DataWrapperX<String>> {
        return object : LiveData<DataWrapperX<String>>() {
            init {
                remoteSource.checkAttendanceV3(classGroupId, members.toService()).subscribe({ apiRes ->
                    var data: String? = null
                    if (apiRes.statusCode in 200..299) {
                        data = apiRes.data
                    }
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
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
     * V3 edit keyed by class group and attendance id. It follows the same 2xx rule as
     * checkAttendanceV3 and reduces members with toService in the same way.
     */
    override fun editAttendanceV3(classGroupId: String, classAttendanceId: String, members: List<AttendanceClassMember>): LiveData<DataWrapperX<String>> {
        return object : LiveData<DataWrapperX<String>>() {
            init {
                remoteSource.editAttendanceV3(classGroupId, classAttendanceId, members.toService()).subscribe({ apiRes ->
                    var data: String? = null
                    if (apiRes.statusCode in 200..299) {
                        data = apiRes.data
                    }
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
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
     * Only what the server needs to record a check is sent: who, the status given and how it was
     * taken (manually or by sound).
     */
    private fun List<AttendanceClassMember>.toService(): List<AttendanceClassMemberService> =
        map { AttendanceClassMemberService(id = it.id, status = it.status, method = it.method) }
}
