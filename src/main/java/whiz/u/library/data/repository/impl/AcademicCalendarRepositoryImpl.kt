/*
 * Turns calendar requests into LiveData objects that start their work in their init blocks as soon
 * as they are created, not when they are first observed. The two university lists are read from
 * the cache first. A cached copy is emitted at once, and when the caller asks for it or nothing is
 * cached, the network reply is parsed, saved and emitted too, so an observer may see two values.
 * The two instructor lists skip the cache and emit one network value. Each reply is parsed by a
 * fresh Gson that turns null strings into empty ones and reads yyyy-MM-dd'T'HH:mm:ss dates.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.AcademicCalendar
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.local.impl.AcademicCalendarCacheImpl
import whiz.u.library.data.remote.impl.AcademicCalendarApiImpl
import whiz.u.library.data.repository.AcademicCalendarRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * The university calendar and today's events come from the cache first; the instructor calendars are
 * read from the network only, since the cache keys are not per user.
 */
class AcademicCalendarRepositoryImpl(
    private val localSource: AcademicCalendarCacheImpl,
    private val remoteSource: AcademicCalendarApiImpl
) : AcademicCalendarRepository {

    /**
     * Today's university events. With isNetworkPreferred false and a cached list, only the cache
     * value is emitted and no request is made. With it true, the cache value comes first and the
     * network value follows.
     */
    override fun listCurrentEvents(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicCalendar>>> {
        return object : LiveData<DataWrapper<List<AcademicCalendar>>>() {
            init {
                // Reading the cache and setting value here both run on the creating thread, so
                // this LiveData must be built on the main thread, as setValue requires.
                val cached = localSource.listTodayCalendars()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // syncedAt is left null for this cached list, while getAcademicCalendar
                    // reports the cache's latest time.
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
                    remoteSource.listCurrentEvents().subscribe({ apiRes ->
                        var data: List<AcademicCalendar>? = null
                        // A missing body or malformed JSON leaves the list null.
                        apiRes.data?.let { json ->
                            data = try {
                                // asList() gives a fixed-size view backed by the parsed array;
                                // copying it into an ArrayList makes the list ordinary and
                                // resizable.
                                ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<AcademicCalendar>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                null
                            }
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveTodayCalendars(it)
                        }
                        // hasCachedData tells the observer whether a cache value was emitted
                        // before this one. After a failed parse, data is null here while error and
                        // statusCode carry the state of the reply.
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
     * Always asks the network; isNetworkPreferred is only copied into the emitted wrapper.
     */
    override fun listInstructorAcademicCalendars(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicCalendar>>> {
        return object : LiveData<DataWrapper<List<AcademicCalendar>>>() {
            init {
                // One emission per call, made when the reply arrives.
                remoteSource.listInstructorAcademicCalendars().subscribe({ apiRes ->
                    var data: List<AcademicCalendar>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<AcademicCalendar>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            // So for the instructor lists, an observer sees null data only when
                            // the reply had no body.
                            arrayListOf()
                        }
                    }
                    // hasCachedData is always false, since no cache is read.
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
     * The full university calendar, following the same cache-then-network steps as
     * listCurrentEvents but with its own cache entry.
     */
    override fun getAcademicCalendar(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicCalendar>>> {
        return object : LiveData<DataWrapper<List<AcademicCalendar>>>() {
            init {
                val cached = localSource.listAcademicCalendars()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // The cached value carries localSource.getLatestTime() as syncedAt; the
                    // network value later carries the time of the reply.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getLatestTime(),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // Example: with a calendar cached and a reply that has status 500 and no body,
                    // data stays null, the cached calendar is left untouched, and the emitted
                    // network wrapper holds the error and 500.
                    remoteSource.getAcademicCalendar().subscribe({ apiRes ->
                        var data: List<AcademicCalendar>? = null
                        // A missing body or malformed JSON leaves the list null.
                        apiRes.data?.let { json ->
                            data = try {
                                ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<AcademicCalendar>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                null
                            }
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            // Saved before the emission, so an observer reacting to this value
                            // already finds the new list in the cache.
                            localSource.saveAcademicCalendar(it)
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
     * Today's events for the instructor, network only like listInstructorAcademicCalendars, with
     * the same empty-list result for malformed JSON.
     */
    override fun listInstructorTodayAcademicCalendarEvents(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicCalendar>>> {
        return object : LiveData<DataWrapper<List<AcademicCalendar>>>() {
            init {
                remoteSource.listInstructorTodayAcademicCalendarEvents().subscribe({ apiRes ->
                    var data: List<AcademicCalendar>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<AcademicCalendar>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    // Emitted even when the request failed, with null or empty data alongside the
                    // error and status of the reply.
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
}
