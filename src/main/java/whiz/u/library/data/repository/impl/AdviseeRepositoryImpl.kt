/*
 * Builds one LiveData per advisee request, and each one starts its work in its init block as soon
 * as it is created. The schedule, curriculum, exam, menu, log and grade reads emit a cached value
 * first. They ask the network when the caller prefers it or nothing is cached, then save a parsed
 * reply and emit it. Profile, status and the two semester schedule reads are network only. The two
 * writes report success as an ApiResult built from the status code. Each reply is parsed by a
 * fresh Gson that turns null strings into empty ones and reads yyyy-MM-dd'T'HH:mm:ss dates.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.AdvisingLog
import whiz.u.library.data.entity.AdvisingStatus
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.local.impl.AdviseeCacheImpl
import whiz.u.library.data.remote.impl.AdviseeApiImpl
import whiz.u.library.data.repository.AdviseeRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * An advisor's view of one advisee (id is the advisee's student id). The cache is per advisor, and
 * entries inside it are keyed by the advisee id.
 */
class AdviseeRepositoryImpl(
    private val localSource: AdviseeCacheImpl,
    private val remoteSource: AdviseeApiImpl
) : AdviseeRepository {

    /**
     * Sends a new advising log message for the advisee and emits a wrapper when the reply arrives.
     */
    override fun createLog(id: Long, message: String): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {
            init {
                remoteSource.createLog(id, message)
                    // This api call leaves the callback thread to the subscriber, and LiveData needs the main one.
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ apiRes ->
                        var data: ApiResult? = null
                        // The call has no payload worth keeping; a 2xx status is the success.
                        if (apiRes.error == null && apiRes.statusCode in 200..299) {
                            // Example: a 201 reply with no error gives ApiResult(true). A 400
                            // reply, or any reply with an error, leaves data null, and the
                            // observer reads error and statusCode instead.
                            data = ApiResult(true)
                        }
                        // isNetworkPreferred is fixed to true for this write, which never consults
                        // a cache.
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
     * Fetches the advisee's profile from the network only, with no cache read or write.
     */
    override fun getAdviseeInfo(id: Long): LiveData<DataWrapper<Student>> {
        return object : LiveData<DataWrapper<Student>>() {
            init {
                // The request is made as soon as this LiveData is built, not when it gains its
                // first observer.
                remoteSource.getAdviseeInfo(id).subscribe({ apiRes ->
                    var data: Student? = null
                    // Unlike the list reads, the try wraps the whole parse, so a malformed body
                    // leaves data null and only prints the stack trace.
                    try {
                        // Gson's fromJson returns null for an empty string, so an empty reply also
                        // yields null data.
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Student::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // The wrapper is emitted whether or not parsing worked, so observers detect a
                    // failure by null data.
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
     * Fetches the advisee's advising status from the network only, parsed the same way as
     * getAdviseeInfo.
     */
    override fun getAdvisingStatus(id: Long): LiveData<DataWrapper<AdvisingStatus>> {
        return object : LiveData<DataWrapper<AdvisingStatus>>() {
            init {
                remoteSource.getAdvisingStatus(id).subscribe({ apiRes ->
                    var data: AdvisingStatus? = null
                    try {
                        // The status in the reply is parsed as a single object with the same Gson
                        // setup as the profile.
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, AdvisingStatus::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Observers get one network wrapper, with null data for an empty or malformed
                    // body.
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
     * The advisee's current class schedule, cached per advisee id. With a cached schedule and
     * isNetworkPreferred false, one cache value is emitted and no request is made.
     */
    override fun getCurrentSchedule(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>> {
        return object : LiveData<DataWrapper<EnrollmentSemester>>() {
            init {
                // Reading the cache and setting value here happen on the creating thread, so this
                // LiveData has to be created on the main thread, as setValue requires.
                val cached = localSource.getCurrentSchedule(id)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // syncedAt comes from the time stored with this advisee's schedule, which
                    // tells an old cache apart from a fresh reply.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getLatestCurrentScheduleTime(id),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // Example: advisee 7 with no cached schedule gets only this network emission.
                    // A successful parse saves the schedule, so the next call with
                    // isNetworkPreferred false is served from the cache.
                    remoteSource.getClassSchedule(id).subscribe({ apiRes ->
                        var data: EnrollmentSemester? = null
                        try {
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, EnrollmentSemester::class.java)
                            }
                        } catch (ex: Exception) {
                            // A parse failure is printed and leaves data null, so the save below
                            // is skipped.
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveCurrentSchedule(id, it)
                        }
                        // hasCachedData tells observers whether this network value follows an
                        // earlier cache value.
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
     * The advisee's curriculum, cached per advisee id, with the same cache-then-network steps as
     * getCurrentSchedule.
     */
    override fun getCurriculum(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<Curriculum>> {
        return object : LiveData<DataWrapper<Curriculum>>() {
            init {
                // Looked up by the same advisee id that the later save uses.
                val cached = localSource.getCurriculum(id)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // The cached curriculum's syncedAt is the time the cache stored with it.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getLatestCurriculumTime(id),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // Parsed as one Curriculum object; an empty body gives null and nothing is
                    // saved.
                    remoteSource.getCurriculum(id).subscribe({ apiRes ->
                        var data: Curriculum? = null
                        try {
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Curriculum::class.java)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveCurriculum(id, it)
                        }
                        // A failed refresh after a cache hit emits null data with hasCachedData
                        // true, so the observer still knows the cached curriculum was shown.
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
     * Exam courses of the advisee, cached per advisee id. The reply is a JSON array parsed into
     * EnrollmentCourse items.
     */
    override fun listExaminations(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<EnrollmentCourse>>> {
        return object : LiveData<DataWrapper<List<EnrollmentCourse>>>() {
            init {
                // A null result means no exam list is cached for this advisee, which forces the
                // request below.
                val cached = localSource.listExaminationCourses(id)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // syncedAt is the time stored with this advisee's exam courses.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getLatestExaminationCourseTime(id),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // A reply without a body leaves data null and skips the save, but a wrapper is
                    // still emitted with the reply's error and status.
                    remoteSource.listExaminations(id).subscribe({ apiRes ->
                        var data: List<EnrollmentCourse>? = null
                        // A missing body or malformed JSON leaves the list null.
                        apiRes.data?.let { json ->
                            data = try {
                                // The parsed array is copied into an ArrayList, giving a resizable
                                // list rather than the fixed-size view from asList().
                                ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<EnrollmentCourse>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                // Unlike the object reads, the catch sits inside let and returns
                                // null without printing anything.
                                null
                            }
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            // An empty JSON array parses to an empty list, which is not null, so
                            // it still replaces the cached courses.
                            localSource.saveExaminationCourses(id, it)
                        }
                        // When both a cache value and this one arrive, observers can tell them
                        // apart by dataSource, CACHE first and then NETWORK.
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
     * The advisor's menu. The cache is read and saved without an advisee id, so the same entry
     * serves every advisee.
     */
    override fun getMenu(isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>> {
        return object : LiveData<DataWrapper<MenuResponse>>() {
            init {
                val cached = localSource.getMenu()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // No time is read for the cached menu, so this value's syncedAt is null.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = null,
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    remoteSource.getMenu()
                        // This api call leaves the callback thread to the subscriber, and LiveData needs the main one.
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ apiRes ->
                            var data: MenuResponse? = null
                            try {
                                // A malformed menu body is printed and gives null, which skips the
                                // save and emits null data.
                                data = apiRes.data?.let { json ->
                                    GsonBuilder()
                                        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                        .create()
                                        .fromJson(json, MenuResponse::class.java)
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                            data?.let {
                                // Saved before the emission, so the cache holds the new menu by
                                // the time observers see it.
                                localSource.saveMenu(it)
                            }
                            // hasCachedData and isNetworkPreferred let the observer see whether a
                            // cached menu was already shown and whether this refresh was asked
                            // for.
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
     * Advising logs of the advisee, cached per advisee id and parsed from a JSON array.
     */
    override fun listAdvisingLogs(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AdvisingLog>>> {
        return object : LiveData<DataWrapper<List<AdvisingLog>>>() {
            init {
                // Keyed by advisee id, like the other cached reads.
                val cached = localSource.listAdvisingLogs(id)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // syncedAt is the time stored with this advisee's logs.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getLatestAdvisingLogTime(id),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    remoteSource.listAdvisingLogs(id).subscribe({ apiRes ->
                        var data: List<AdvisingLog>? = null
                        // A missing body or malformed JSON leaves the list null.
                        apiRes.data?.let { json ->
                            data = try {
                                // Example: a body of [] gives an empty list, which is saved and
                                // emitted. A body that is not an array throws and leaves data
                                // null.
                                ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<AdvisingLog>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                null
                            }
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveAdvisingLogs(id, it)
                        }
                        // With cached logs and a failed reply, the observer sees the cache value
                        // first and then this one, with null data and the reply's error.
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
     * Grades by semester for the advisee, with the same cache-then-network steps and array parsing
     * as listAdvisingLogs.
     */
    override fun listGrades(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicRecordSemester>>> {
        return object : LiveData<DataWrapper<List<AcademicRecordSemester>>>() {
            init {
                val cached = localSource.listGrades(id)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // The cache value's syncedAt is the time stored with this advisee's grades.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getLatestGradeTime(id),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // Requested with the advisee id; the reply is parsed as a JSON array of
                    // semesters.
                    remoteSource.listGrades(id).subscribe({ apiRes ->
                        var data: List<AcademicRecordSemester>? = null
                        // A missing body or malformed JSON leaves the list null.
                        apiRes.data?.let { json ->
                            data = try {
                                ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<AcademicRecordSemester>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                null
                            }
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            // Only a parsed list, empty or not, replaces the cached grades.
                            localSource.saveGrades(id, it)
                        }
                        // Emitted with syncedAt set to now, in place of the cache's stored time.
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
     * Sends the advisor's status for the advisee and turns a 2xx reply without an error into
     * ApiResult(true).
     */
    override fun submitAdvisingStatus(id: Long, advisingStatus: AdvisingStatus): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {
            init {
                remoteSource.submitAdvisingStatus(id, advisingStatus).subscribe({ apiRes ->
                    var data: ApiResult? = null
                    // The call has no payload worth keeping; a 2xx status is the success.
                    if (apiRes.error == null && apiRes.statusCode in 200..299) {
                        // Example: a 204 reply gives ApiResult(true) even with an empty body,
                        // since no body is read.
                        data = ApiResult(true)
                    }
                    // Emitted once per reply, with null data for any non-2xx status or any error.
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
     * All classes of the advisee in one semester, network only. The result comes wrapped in
     * DataWrapperX rather than DataWrapper.
     */
    override fun getStudentAllClasses(adviseeId: Long, semesterId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapperX<EnrollmentSemester>> {
        return object : LiveData<DataWrapperX<EnrollmentSemester>>() {
            init {
                // No cache is read or written, so every call makes a fresh request.
                remoteSource.getStudentAllClasses(adviseeId, semesterId).subscribe({ apiRes ->
                    var data: EnrollmentSemester? = null
                    try {
                        // The body is parsed only when statusCode is in 200..299, so an error body
                        // such as a 404 message is never read as a schedule.
                        data = apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, EnrollmentSemester::class.java)
                        }
                    } catch (ex: Exception) {
                        // Parse errors are printed and leave data null; the wrapper is still
                        // emitted.
                        ex.printStackTrace()
                    }
                    // DataWrapperX gets the whole reply as error and the reply's code as
                    // statusCode, instead of separate error fields.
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
     * The advisee's schedule for one week of the semester, built like getStudentAllClasses with
     * weekOfYear added to the request.
     */
    override fun getStudentScheduleByWeek(adviseeId: Long, semesterId: Long, weekOfYear: Int, isNetworkPreferred: Boolean): LiveData<DataWrapperX<EnrollmentSemester>> {
        return object : LiveData<DataWrapperX<EnrollmentSemester>>() {
            init {
                // weekOfYear is passed to the request unchanged, with no range check here.
                remoteSource.getStudentScheduleByWeek(adviseeId, semesterId, weekOfYear).subscribe({ apiRes ->
                    var data: EnrollmentSemester? = null
                    try {
                        // Same 2xx guard: a 500 reply with a body leaves data null without any
                        // attempt to parse it.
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
                    // isNetworkPreferred is copied into the wrapper but never decides whether the
                    // network is used here.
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
}
