/*
 * Publishes the signed-in student's schedules as LiveData: the current schedule, all classes or
 * one week of a semester, and the schedule of a semester named by string. Each method puts its
 * work in a LiveData init block, so the request goes out when the method is called. The current
 * and named-semester schedules read a local cache first and write back only parsed replies. The
 * two semester-id calls always go to the network, wrap their result in DataWrapperX and pass the
 * whole response as error. getStudentSchedule saves every semester from one response at once.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.local.impl.EnrollmentCacheImpl
import whiz.u.library.data.remote.impl.EnrollmentApiImpl
import whiz.u.library.data.repository.EnrollmentRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * The signed-in student's class schedules. The cache belongs to that student.
 */
class EnrollmentRepositoryImpl(
    private val local: EnrollmentCacheImpl,
    private val remote: EnrollmentApiImpl
) : EnrollmentRepository {

    /**
     * With a cached schedule and isNetworkPreferred true, a CACHE value and then a NETWORK value
     * are published. The second replaces the first even when its data is null.
     */
    override fun getStudentCurrentSchedule(isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>> {
        return object : LiveData<DataWrapper<EnrollmentSemester>>() {
            init {
                val cached = local.getCurrentSchedule()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = local.getCurrentScheduleDateTime(),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    remote.getStudentCurrentSchedule().subscribe({ apiRes ->
                        var data: EnrollmentSemester? = null
                        try {
                            // No status check is made here: a body that parses becomes data
                            // whatever statusCode says, and it is also saved to the cache.
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, EnrollmentSemester::class.java)
                            }
                        } catch (ex: Exception) {
                            // A parse failure is only printed. Data stays null, nothing is saved,
                            // and the reply is still published.
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            local.saveCurrentSchedule(it)
                        }
                        // hasCachedData reflects the cache read at the start, not whether this
                        // reply reached the cache.
                        value = DataWrapper(
                            data = data,
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = (cached != null),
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
    }

    /**
     * isNetworkPreferred is only echoed into the result; this method never reads the cache.
     */
    override fun getStudentAllClasses(semesterId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapperX<EnrollmentSemester>> {
        return object : LiveData<DataWrapperX<EnrollmentSemester>>() {
            init {
                remote.getStudentAllClasses(semesterId).subscribe({ apiRes ->
                    var data: EnrollmentSemester? = null
                    try {
                        // takeIf drops the body unless statusCode is in 200..299. For example, a
                        // 404 with a JSON body gives null data without any parsing.
                        data = apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, EnrollmentSemester::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // error is the whole response in every case, success included, so non-null
                    // data is what marks a usable result. The wrapper's statusCode comes from
                    // apiRes.code, while the parse above was gated on apiRes.statusCode.
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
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
     * weekOfYear is passed through unchecked. The flow matches getStudentAllClasses: 2xx bodies
     * are parsed, and other replies give null data.
     */
    override fun getStudentScheduleByWeek(semesterId: Long, weekOfYear: Int, isNetworkPreferred: Boolean): LiveData<DataWrapperX<EnrollmentSemester>> {
        return object : LiveData<DataWrapperX<EnrollmentSemester>>() {
            init {
                remote.getStudentScheduleByWeek(semesterId, weekOfYear).subscribe({ apiRes ->
                    var data: EnrollmentSemester? = null
                    try {
                        data = apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, EnrollmentSemester::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Nothing is cached on this path, so hasCachedData is always false.
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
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
     * The schedules of all semesters come in one response; they are cached together, and the one whose
     * semester matches is handed on.
     */
    override fun getStudentSchedule(semester: String, isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>> {
        return object : LiveData<DataWrapper<EnrollmentSemester>>() {
            init {
                // semester is a string key; the same string is later compared with each parsed
                // schedule's semester.
                val cached = local.getSchedule(semester)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // Unlike the other cached paths, no syncedAt is given for the cached value, so
                    // it takes whatever default DataWrapper has.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    remote.listStudentSchedules().subscribe({ apiRes ->
                        var schedules: List<EnrollmentSemester>? = null
                        try {
                            // A body of JSON null makes fromJson return null and asList throw, and
                            // the catch turns that into schedules staying null.
                            schedules = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<EnrollmentSemester>::class.java)
                                    .asList()
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        schedules?.let {
                            // All semesters are saved before the match below is made, not only the
                            // requested one.
                            local.saveEnrollments(it)
                        }
                        // Example: the reply holds schedules for two semesters and semester names
                        // a third. Every schedule is saved, but data is null even though parsing
                        // succeeded. When a schedule does match, the first match is handed on.
                        value = DataWrapper(
                            data = schedules?.firstOrNull { it.semester == semester },
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = (cached != null),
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
    }
}
