/*
 * Serves a course's sections and prerequisites as LiveData that first emits what the
 * SectionCacheImpl holds and then, when needed, fetches from SectionApiImpl, parses the JSON
 * payload with Gson, saves it to the cache and emits a second NETWORK-tagged DataWrapper. Each
 * method returns an anonymous LiveData whose init block does all the work, so loading starts when
 * the method is called, not when the LiveData is first observed. In the network paths the cache is
 * written before syncedAt is read from it.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Prerequisite
import whiz.u.library.data.entity.Section
import whiz.u.library.data.local.impl.SectionCacheImpl
import whiz.u.library.data.remote.impl.SectionApiImpl
import whiz.u.library.data.repository.SectionRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Repository that combines the local cache and the remote API; both sources are exposed as
 * internal properties.
 */
class SectionRepositoryImpl(
    internal val localSource: SectionCacheImpl,
    internal val remoteSource: SectionApiImpl
) : SectionRepository {
    /**
     * Emits up to two values: the cached list at once if there is one, then the network list when
     * the request succeeds. With isNetworkPreferred false and a non-null cache, no request is
     * made.
     */
    override fun listSections(
        semesterId: Long,
        courseId: Long,
        isNetworkPreferred: Boolean
    ): LiveData<DataWrapper<List<Section>>> =
        object : LiveData<DataWrapper<List<Section>>>() {
            init {
                val cacheResult = localSource.listSections(semesterId, courseId)
                if (cacheResult != null) {
                    value = DataWrapper(
                        cacheResult,
                        null,
                        hasCachedData = true,
                        syncedAt = localSource.getSectionDateTime(semesterId, courseId),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }

                // Check is network is preferred or cache is null
                if (isNetworkPreferred || cacheResult == null) {
                    // Runs when the caller prefers fresh data or the cache returned null. The
                    // error callback is empty, so a failed request emits nothing and observers
                    // keep the cached value or no value at all.
                    remoteSource.listSections(semesterId, courseId)
                        .subscribe({ response ->
                            // Process the response.
                            var networkResult: MutableList<Section>? = if (response.data == null) { null }
                            else try {
                                // Dates in the payload are parsed with second precision and no
                                // time zone part; the Gson instance is rebuilt on every response.
                                val gson = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                gson
                                    .fromJson(response.data, Array<Section>::class.java)
                                    .toMutableList()
                            } catch (exc: Exception) {
                                // A payload that cannot be parsed becomes an empty list, not null,
                                // so it still replaces the cached sections and is emitted. Only a
                                // null payload skips both the save and the data.
                                mutableListOf()
                            }

                            // Cache network result.
                            networkResult?.onEach { it.courseId = courseId }?.also { localSource.saveSections(semesterId, courseId, it) }
                            // hasCachedData says whether the cache had data before this fetch.
                            // syncedAt is read after the save, and courseId was set on each parsed
                            // section before saving.
                            val response = DataWrapper<List<Section>>(
                                networkResult,
                                response.error,
                                hasCachedData = cacheResult != null,
                                syncedAt = localSource.getSectionDateTime(semesterId, courseId),
                                isNetworkPreferred = isNetworkPreferred,
                                dataSource = DATASOURCE.NETWORK
                            )
                            // Replaces any earlier cached emission; observers see the network
                            // result last.
                            value = response
                        }) { }
                }
            }
        }

    /**
     * Same cache-then-network flow as listSections, keyed only by courseId. syncedAt is the
     * current time, even for the cached value, not a stored sync time, and courseId is not set on
     * the items.
     */
    override fun listPrerequisites(courseId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Prerequisite>>> =
        object : LiveData<DataWrapper<List<Prerequisite>>>() {
            init {
                val cacheResult = localSource.listPrerequisites(courseId)
                if (cacheResult != null) {
                    value = DataWrapper(
                        cacheResult,
                        null,
                        hasCachedData = true,
                        syncedAt = Date(),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }

                // Check is network is preferred or cache is null
                if (isNetworkPreferred || cacheResult == null) {
                    // A failed request is dropped by the empty error callback, leaving any cached
                    // value in place.
                    remoteSource.listPrerequisites(courseId).subscribe({ response ->
                        // Process the response.
                        var networkResult: MutableList<Prerequisite>? = if (response.data == null) {
                            null
                        } else try {
                            val gson = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                            gson
                                .fromJson(response.data, Array<Prerequisite>::class.java)
                                .toMutableList()
                        } catch (exc: Exception) {
                            // An unparsable payload becomes an empty list, which is saved over the
                            // cached prerequisites and emitted.
                            mutableListOf()
                        }

                        // Cache network result.
                        networkResult?.also { localSource.savePrerequisites(courseId, it) }
                        // isNetworkPreferred is not passed here, so this wrapper takes
                        // DataWrapper's default for it.
                        val response = DataWrapper<List<Prerequisite>>(
                            networkResult,
                            response.error,
                            hasCachedData = cacheResult != null,
                            syncedAt = Date(),
                            dataSource = DATASOURCE.NETWORK
                        )
                        value = response
                    }) { }
                }
            }
        }

    /**
     * Cache-only when the section is found, with isNetworkPreferred always false. On a miss it
     * downloads the whole section list for the course and picks one entry from it.
     */
    override fun getSection(
        semesterId: Long,
        courseId: Long,
        sectionId: Long
    ): LiveData<DataWrapper<Section>> =
        object : LiveData<DataWrapper<Section>>() {
            init {
                val cacheResult = localSource.getSection(semesterId, courseId, sectionId)
                if (cacheResult != null) {
                    value = DataWrapper(
                        cacheResult,
                        null,
                        hasCachedData = true,
                        syncedAt = localSource.getSectionDateTime(semesterId, courseId),
                        isNetworkPreferred = false,
                        dataSource = DATASOURCE.CACHE
                    )
                } else {
                    // On a cache miss the full list for this semester and course is fetched and
                    // cached, so a later call for a sibling section can be served from the cache.
                    remoteSource.listSections(semesterId, courseId)
                        .subscribe({ response ->
                            // Process the response.
                            var networkResult: MutableList<Section>? = if (response.data == null) {
                                null
                            } else try {
                                val gson = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                gson
                                    .fromJson(response.data, Array<Section>::class.java)
                                    .toMutableList()
                            } catch (exc: Exception) {
                                mutableListOf()
                            }

                            // Cache network result.
                            networkResult?.also { localSource.saveSections(semesterId, courseId, it) }

                            // Get the only object requested at sectionId, null if none or several match
                            val result = networkResult?.singleOrNull { it.id == sectionId }
                            // result is null when no id matches or more than one does. For ids 4,
                            // 7 and 7 and a sectionId of 7, data is null while error carries the
                            // response's error.
                            val response = DataWrapper(
                                data = result,
                                error = response.error,
                                hasCachedData = false,
                                syncedAt = localSource.getSectionDateTime(semesterId, courseId),
                                isNetworkPreferred = false,
                                dataSource = DATASOURCE.NETWORK
                            )
                            // Emitted only on success, so a cache miss with a failed request
                            // leaves this LiveData without any value.
                            value = response
                        }) { }
                }
            }
        }


}
