/*
 * Serves the course list of one semester as a LiveData of DataWrapper. It reads a per-semester
 * cache first and asks the network when the caller prefers it or the cache is empty. The cached
 * value and the network reply are published one after the other into the same LiveData, and only a
 * parsed reply is written back under the same semester id. The request starts when listCourses is
 * called, since the work sits in the object's init block.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.Course
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.local.impl.CourseSearchCacheImpl
import whiz.u.library.data.remote.impl.CourseSearchApiImpl
import whiz.u.library.data.repository.CourseSearchRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * The course catalogue of a semester, cached per semester.
 */
class CourseSearchRepositoryImpl(
    private val localSource: CourseSearchCacheImpl,
    private val remoteSource: CourseSearchApiImpl
) : CourseSearchRepository {

    /**
     * Example: if semester 7 is cached and isNetworkPreferred is false, there is one CACHE value
     * and no request. If semester 7 is not cached, there is only the NETWORK value, with
     * hasCachedData false and data null when the body is missing or does not parse.
     */
    override fun listCourses(semesterId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Course>>> {
        return object : LiveData<DataWrapper<List<Course>>>() {
            init {
                val cached = localSource.listCourses(semesterId)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getCourseDateTime(semesterId),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    remoteSource.listCourses(semesterId).subscribe({ apiRes ->
                        var data: List<Course>? = null
                        // A missing body or malformed JSON leaves the list null.
                        apiRes.data?.let { json ->
                            data = try {
                                // ArrayList copies Gson's fixed-size array view, so the list
                                // stored by saveCourses is mutable. A body of JSON null makes
                                // asList throw and ends as null data.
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
                            localSource.saveCourses(semesterId, it)
                        }
                        // A reply that failed to parse still replaces the cached value already
                        // published in this LiveData. Its syncedAt is the local time of handling.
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
