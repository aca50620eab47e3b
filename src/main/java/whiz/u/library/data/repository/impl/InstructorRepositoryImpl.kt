/*
 * Turns the instructor's remote API replies, and for some calls a local cache, into LiveData
 * streams of DataWrapper or DataWrapperX that screens observe. Each method returns an anonymous
 * LiveData whose init block does all the work, so the cache read and the network subscription
 * start as soon as the LiveData is constructed, not when it is first observed. The cached kinds
 * are advisees, current semester, first menu and academic statuses. They publish a CACHE wrapper
 * first and then, when allowed, a NETWORK wrapper, writing parsed replies back to localSource. The
 * other calls only parse the reply body with a Gson built for that call and publish once. A parse
 * failure never stops the emission: the wrapper carries null data with the reply's error and
 * status.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import whiz.u.library.data.entity.AcademicStatus
import whiz.u.library.data.entity.AdviseeListResponse
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.local.impl.InstructorCacheImpl
import whiz.u.library.data.remote.impl.InstructorApiImpl
import whiz.u.library.data.repository.InstructorRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * The signed-in instructor: profile, menus, teaching schedules and advisees. The cache belongs to
 * that instructor.
 */
class InstructorRepositoryImpl(
    private val localSource: InstructorCacheImpl,
    private val remoteSource: InstructorApiImpl
) : InstructorRepository {

    /**
     * The profile is kept with the authentication information, not in this cache, so it is always
     * fetched.
     */
    override fun getProfile(isNetworkPreferred: Boolean): LiveData<DataWrapper<Instructor>> {
        // Each call returns a fresh LiveData and fires a fresh request, so two calls mean two
        // requests. isNetworkPreferred is only echoed into the wrapper, since nothing here reads a
        // cache.
        return object : LiveData<DataWrapper<Instructor>>() {
            init {
                // The only value is set in the success callback, so observers see no value at all
                // until the reply arrives.
                remoteSource.getProfile().subscribe({ apiRes ->
                    var data: Instructor? = null
                    try {
                        // A null body skips Gson and leaves data null. A body that fails to parse
                        // is caught below and also leaves data null.
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Instructor::class.java)
                        }
                    } catch (ex: Exception) {
                        // Even after a parse failure the wrapper below is still published, so the
                        // observer receives the reply's error and status code with null data.
                        ex.printStackTrace()
                    }
                    // syncedAt is the local time the reply was handled, not a server time.
                    // hasCachedData is false because no cache entry exists for the profile.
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
     * Network only. isNetworkPreferred is fixed to true in the wrapper because the signature takes
     * no preference.
     */
    override fun getScheduleByTerm(semesterId: Long): LiveData<DataWrapper<EnrollmentSemester>> {
        return object : LiveData<DataWrapper<EnrollmentSemester>>() {
            init {
                remoteSource.getScheduleByTerm(semesterId).subscribe({ apiRes ->
                    var data: EnrollmentSemester? = null
                    try {
                        // Unlike the V3 and weekly calls, the body is parsed whatever the status
                        // code; only a null body or a parse exception leaves data null.
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, EnrollmentSemester::class.java)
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
     * Returns DataWrapperX rather than DataWrapper: the whole reply object is passed as error, and
     * the status is read from its code field.
     */
    override fun getScheduleByTermV3(semesterId: Long): LiveData<DataWrapperX<EnrollmentSemester>> {
        return object : LiveData<DataWrapperX<EnrollmentSemester>>() {
            init {
                remoteSource.getScheduleByTermV3(semesterId).subscribe({ apiRes ->
                    var data: EnrollmentSemester? = null
                    try {
                        // The body is parsed only when statusCode is in 200..299. Example: a 404
                        // with an error body gives null data, while a 200 with a body is parsed
                        // into an EnrollmentSemester.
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
                    // error holds the full reply even on success, so observers judge success from
                    // data and the status rather than from error being null.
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
     * With a cache entry and isNetworkPreferred false, observers get one CACHE emission and no
     * request is made. With a cache entry and true, they get CACHE then NETWORK. With no entry,
     * they get only NETWORK.
     */
    override fun listAdvisees(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AdviseeListResponse>>> {
        return object : LiveData<DataWrapper<List<AdviseeListResponse>>>() {
            init {
                // The cache read runs synchronously inside the constructor, on whatever thread
                // builds this LiveData.
                val cached = localSource.listAdvisees()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // The CACHE wrapper carries no error or status code. Its syncedAt is the time
                    // localSource stored with the advisee list.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getLatestAdviseeTime(),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // The request starts only after the cached value has been set in this same
                    // constructor, so the cached emission always comes before the network one.
                    remoteSource.listAdvisees()
                        // This api call leaves the callback thread to the subscriber, and LiveData needs the main one.
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ apiRes ->
                            var data: List<AdviseeListResponse>? = null
                            // A missing body or malformed JSON leaves the list null.
                            apiRes.data?.let { json ->
                                data = try {
                                    // The Gson array is copied into an ArrayList, giving a
                                    // separate mutable list instead of the fixed-size view that
                                    // asList returns.
                                    ArrayList(GsonBuilder()
                                        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                        .create()
                                        .fromJson(json, Array<AdviseeListResponse>::class.java)
                                        .asList())
                                } catch (ex: Exception) {
                                    // Unlike the single-object calls, this exception is dropped
                                    // without printing a stack trace.
                                    null
                                }
                            }
                            // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                            data?.let {
                                localSource.saveAdvisees(it)
                            }
                            // hasCachedData stays true on this network emission when a cached list
                            // was published first, which lets observers tell a refresh from a
                            // first load. When parsing fails, data is null here while the cache
                            // entry keeps the older list.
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
     * Follows the same cache-then-network order as listAdvisees, with the cached time taken from
     * getLatestCurrentSemesterTime.
     */
    override fun getCurrentSemester(isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>> {
        return object : LiveData<DataWrapper<EnrollmentSemester>>() {
            init {
                val cached = localSource.getCurrentSemester()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getLatestCurrentSemesterTime(),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    remoteSource.getCurrentSemester().subscribe({ apiRes ->
                        var data: EnrollmentSemester? = null
                        try {
                            // A null body or a parse exception leaves data null, which also keeps
                            // saveCurrentSemester from running below.
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, EnrollmentSemester::class.java)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveCurrentSemester(it)
                        }
                        // syncedAt is the reply time even when data is null, so on this emission
                        // it does not mark the last successful sync.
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
     * The code is passed to remoteSource unchanged, and this call neither reads nor writes a
     * cache.
     */
    override fun requestPasscode(code: String): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {
            init {
                remoteSource.requestPasscode(code)
                    // This api call leaves the callback thread to the subscriber, and LiveData needs the main one.
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ apiRes ->
                        var data: ApiResult? = null
                        // The call has no payload worth keeping; a 2xx status is the success.
                        if (apiRes.error == null && apiRes.statusCode in 200..299) {
                            // Example: no error and status 204 give ApiResult(true). Status 400,
                            // or any reply with error set, leaves data null, so null data means
                            // the request did not succeed.
                            data = ApiResult(true)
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
     * The cached menu here is the first menu version; getInstructorMenuV2 never reads or writes
     * it.
     */
    override fun getInstructorMenu(isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>> {
        return object : LiveData<DataWrapper<MenuResponse>>() {
            init {
                val cached = localSource.getInstructorMenu()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // No stored time is read for the menu, so syncedAt is null on the cache
                    // emission, unlike advisees and current semester.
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
                    remoteSource.getInstructorMenu().subscribe({ apiRes ->
                        var data: MenuResponse? = null
                        try {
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
                            // This save is what fills the CACHE emission on later calls of this
                            // method.
                            localSource.saveInstructorMenu(it)
                        }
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
     * Uses the same status-gated parse as getScheduleByTermV3, keyed by semester and weekOfYear.
     * There is no cache, and isNetworkPreferred is only echoed.
     */
    override fun getScheduleByWeek(semesterId: Long, weekOfYear: Int, isNetworkPreferred: Boolean): LiveData<DataWrapperX<EnrollmentSemester>> {
        return object : LiveData<DataWrapperX<EnrollmentSemester>>() {
            init {
                remoteSource.getScheduleByWeek(semesterId, weekOfYear).subscribe({ apiRes ->
                    var data: EnrollmentSemester? = null
                    try {
                        // Only 2xx replies are parsed. Example: statusCode 500 with a body leaves
                        // data null, while error still carries the whole reply.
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
     * The cache holds the first version of the menu, so the second one always comes from the
     * network.
     */
    override fun getInstructorMenuV2(isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>> {
        return object : LiveData<DataWrapper<MenuResponse>>() {
            init {
                // Nothing is saved from this reply, so the menu cached by getInstructorMenu stays
                // on the first version.
                remoteSource.getInstructorMenuV2().subscribe({ apiRes ->
                    var data: MenuResponse? = null
                    try {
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
     * Uses the same three-case flow as listAdvisees: cache only, cache then network, or network
     * only.
     */
    override fun listAcademicStatuses(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicStatus>>> {
        return object : LiveData<DataWrapper<List<AcademicStatus>>>() {
            init {
                val cached = localSource.listAcademicStatuses()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // syncedAt is null because no stored time is read for the statuses.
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
                    remoteSource.listAcademicStatuses().subscribe({ apiRes ->
                        var data: List<AcademicStatus>? = null
                        // A missing body or malformed JSON leaves the list null.
                        apiRes.data?.let { json ->
                            data = try {
                                // The array is copied into a mutable ArrayList before it is saved
                                // and published.
                                ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<AcademicStatus>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                null
                            }
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveAcademicStatuses(it)
                        }
                        // hasCachedData is true here when cached statuses were published first,
                        // even if this reply's data is null.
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
}
