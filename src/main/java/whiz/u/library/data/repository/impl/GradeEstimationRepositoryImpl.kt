/*
 * Exposes the student's estimated grades as LiveData, combining a local cache with a remote api.
 * The list call publishes any cached list at once. It then always fetches, parses the JSON body
 * with Gson, saves a good parse and publishes a network-tagged wrapper. The update call goes only
 * to the network and rebuilds a Fuel Response from the api reply, taking its URL from the private
 * helper. Both start their request in an init block, when the method is called, not when an
 * observer attaches.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Response
import com.google.gson.GsonBuilder
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.GradeEstimation
import whiz.u.library.data.local.impl.GradeEstimationCacheImpl
import whiz.u.library.data.remote.impl.GradeEstimationApiImpl
import whiz.u.library.data.repository.GradeEstimationRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * The student's estimated grades. The last list read is cached for the student and shown while the
 * network answers.
 */
class GradeEstimationRepositoryImpl(
    private val localSource: GradeEstimationCacheImpl,
    private val remoteSource: GradeEstimationApiImpl
) : GradeEstimationRepository {

    /**
     * Each call builds a new LiveData, so two calls read the cache twice and send two requests,
     * and observers of one never see the other's values.
     */
    override fun list(): LiveData<DataWrapper<List<GradeEstimation>>> {
        return object : LiveData<DataWrapper<List<GradeEstimation>>>() {
            init {
                // This runs on the calling thread. When it finds a list, the value setter below
                // runs at once, which LiveData allows only on the main thread.
                val cached = localSource.listGradeEstimationSampleCache()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = null,
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is always asked; it replaces the cached value when it answers.
                remoteSource.list().subscribe({ apiRes ->
                    var data: List<GradeEstimation>? = null
                    // A missing body or malformed JSON leaves the list null.
                    apiRes.data?.let { json ->
                        data = try {
                            // The body must be a JSON array, and it is copied into an ArrayList so
                            // callers get a mutable list. Date fields must match the pattern
                            // exactly, with no zone or fractional seconds, or Gson throws and the
                            // catch below takes over.
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<GradeEstimation>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            // One bad element drops the whole list, and the network wrapper below
                            // then carries null data along with the api's error and status code.
                            null
                        }
                    }
                    // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                    data?.let {
                        localSource.saveGradeEstimationSample(it)
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = (cached != null),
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
     * The api answers with an ApiResponse, while callers read the HTTP status and message, so a Response
     * is rebuilt from it. The api leaves the callback thread open, hence postValue.
     */
    @Throws(IOException::class)
    override fun update(grades: List<GradeEstimation>): LiveData<DataWrapper<Response>> {
        return object : LiveData<DataWrapper<Response>>() {
            init {
                remoteSource.update(grades).subscribe({ apiRes ->
                    val response = Response(
                        url = gradeEstimationUrl(),
                        statusCode = apiRes.statusCode,
                        responseMessage = apiRes.data ?: apiRes.error?.description ?: ""
                    )
                    // The message falls back in order: the body, then the error's description,
                    // then an empty string. For example, a failed update with no body but an error
                    // description gets that description as its message.
                    postValue(
                        DataWrapper(
                            data = response,
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = false,
                            syncedAt = Date(),
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        )
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Joins Fuel's global base path with the grade estimation endpoint path, so the rebuilt
     * Response names the endpoint the update went to.
     */
    private fun gradeEstimationUrl(): URL {
        val path = "v1/students/grade_estimations"
        return try {
            URL("${FuelManager.instance.basePath}/$path")
        } catch (ex: MalformedURLException) {
            // Reached when the joined text is not a valid URL, for instance when the base path has
            // no protocol. The same path on localhost still gives the Response constructor a URL.
            URL("http://localhost/$path")
        }
    }
}
