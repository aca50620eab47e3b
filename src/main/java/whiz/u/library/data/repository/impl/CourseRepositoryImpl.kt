/*
 * Turns the responses of the course api into LiveData streams of DataWrapper values for an
 * advising screen: the advisee's full course list, the flags an advisor sets, and removing a flag.
 * Each method builds a fresh LiveData whose init block starts the work, so the request goes out as
 * soon as the method is called, whether or not anything observes it yet. Only the full list uses
 * the local cache, which it reads first and writes after a parsed reply. The flag calls never
 * touch the cache and always report NETWORK as their source.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.AdvisingInfo
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.Course
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.local.impl.CourseCacheImpl
import whiz.u.library.data.remote.impl.CourseApiImpl
import whiz.u.library.data.repository.CourseRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Courses an advisor can flag for an advisee. The full course list of a student is cached; flags
 * are always read from the network.
 */
class CourseRepositoryImpl(
    private val localSource: CourseCacheImpl,
    private val remoteSource: CourseApiImpl
) : CourseRepository {

    /**
     * With a cache entry and isNetworkPreferred true, observers see two values in turn: the cached
     * list tagged CACHE, then the network reply tagged NETWORK. The second replaces the first even
     * when its data is null, so a failed refresh shows data null with hasCachedData true rather
     * than the old list. With a cache entry and isNetworkPreferred false, no request is made and
     * the cached value is the only one.
     */
    override fun listAllCourses(studentId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Course>>> {
        return object : LiveData<DataWrapper<List<Course>>>() {
            init {
                // The cache is read on the calling thread before anything is published, and the
                // result is kept so the network callback can report hasCachedData later.
                val cached = localSource.listAllCourses(studentId)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getLatestAllCourseTime(studentId),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    remoteSource.listAllCourses(studentId).subscribe({ apiRes ->
                        var data: List<Course>? = null
                        // A missing body or malformed JSON leaves the list null.
                        apiRes.data?.let { json ->
                            data = try {
                                // Gson returns a fixed-size array view, and copying it into an
                                // ArrayList gives the cache and callers a mutable list. A body of
                                // JSON null makes fromJson return null, so asList throws, and the
                                // catch below also turns that into null.
                                ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<Course>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                null
                            }
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveAllCourses(it, studentId)
                        }
                        // syncedAt is the local moment the reply was handled, not a time from the
                        // server, and it is stamped even when data is null.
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
     * Nothing is cached for flags, so the result always has isNetworkPreferred true and
     * hasCachedData false.
     */
    override fun flagCourse(studentId: Long, semesterId: Long, courseId: Long, flaggedType: String): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {
            init {
                remoteSource.flagCourse(studentId, semesterId, courseId, flaggedType).subscribe({ apiRes ->
                    var data: ApiResult? = null
                    // The call has no payload worth keeping; a 2xx status is the success.
                    if (apiRes.error == null && apiRes.statusCode in 200..299) {
                        // For example, status 204 with no error gives ApiResult(true). Status 200
                        // with an error set, or any status outside 200..299, leaves data null
                        // while error and statusCode are still passed on.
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
     * Unlike the flag calls, no status check is made: any response whose body parses becomes data,
     * together with whatever error and statusCode it carries. The parameters come in the order
     * semesterId then studentId, the reverse of flagCourse.
     */
    override fun listFlaggedCourses(semesterId: Long, studentId: Long): LiveData<DataWrapper<AdvisingInfo>> {
        return object : LiveData<DataWrapper<AdvisingInfo>>() {
            init {
                remoteSource.listFlaggedCourses(semesterId, studentId).subscribe({ apiRes ->
                    var data: AdvisingInfo? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, AdvisingInfo::class.java)
                        }
                    } catch (ex: Exception) {
                        // A parse failure is only printed. Data stays null, and the reply is still
                        // published with its error and status.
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
     * Same success rule as flagCourse: data is ApiResult(true) only for a 2xx status with no
     * error, otherwise null.
     */
    override fun deleteFlaggedCourse(id: Long): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {
            init {
                remoteSource.deleteFlaggedCourse(id).subscribe({ apiRes ->
                    var data: ApiResult? = null
                    // The call has no payload worth keeping; a 2xx status is the success.
                    if (apiRes.error == null && apiRes.statusCode in 200..299) {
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
}
