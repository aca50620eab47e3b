/*
 * Serves class member data as LiveData that first emits any cached Member and then, when the
 * caller prefers the network or the cache is empty, subscribes to the remote source. The
 * response's JSON data field is parsed into a Member, a successful parse is written back to the
 * local cache, and a network-tagged wrapper is emitted. Two variants exist, one keyed by a numeric
 * class id and one by a class group id string, each with its own cache and remote calls. All work
 * starts in each LiveData's init block, so it runs once when the object is built, not when an
 * observer becomes active.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import io.reactivex.functions.Consumer
import java.util.Date
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Member
import whiz.u.library.data.local.impl.ClassMemberCacheImpl
import whiz.u.library.data.remote.impl.ClassMemberApiImpl
import whiz.u.library.data.repository.ClassMemberRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

class ClassMemberRepositoryImpl(
    val localSource: ClassMemberCacheImpl,
    val remoteSource: ClassMemberApiImpl
) :
    ClassMemberRepository {
    override fun getClassMembers(
        classId: Long,
        isNetworkPreferred: Boolean
    ): LiveData<DataWrapper<Member>> {
        // The value is assigned directly, which LiveData only allows on the main thread, so the
        // subscribe callbacks below must be delivered there.
        return object : LiveData<DataWrapper<Member>>() {
            init {
                val members = localSource.getClassMembers(classId)
                if (members != null)
                    value = DataWrapper(members, null, hasCachedData = true, dataSource = DATASOURCE.CACHE)

                // With cached data and isNetworkPreferred false, the cache emission above is the
                // only value this LiveData ever gets.
                if (isNetworkPreferred || members == null) {
                    remoteSource.getClassMembers(classId)
                        .subscribe(
                            { response ->
                                var data: Member? = null
                                // Parse failures are caught and printed, so a malformed payload
                                // leaves data null instead of reaching the error callback.
                                response.data?.let {
                                    try {
                                        data = GsonBuilder()
                                            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                            .create()
                                            .fromJson(response.data, Member::class.java)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // Only a successfully parsed Member is cached; a null or
                                // unparsable data field leaves the earlier cache entry in place.
                                data?.let{
                                    localSource.saveClassMembers(classId, it)
                                }
                                // Emitted even when data is null so that response.error still
                                // reaches observers, with hasCachedData then false.
                                value = DataWrapper(
                                    data,
                                    response.error,
                                    hasCachedData = data != null,
                                    dataSource = DATASOURCE.NETWORK
                                )
                            },
                            {
                                // If the request fails after a cache hit, the cached value stays
                                // the latest emission; only a cold cache gets an empty
                                // network-tagged wrapper, so observers are not left without any
                                // value.
                                if (members == null)
                                    value = DataWrapper(null, null, hasCachedData = false, dataSource = DATASOURCE.NETWORK)
                            }
                        )
                }
            }

        }
    }

    override fun getClassMembersV3(
        classGroupId: String,
        isNetworkPreferred: Boolean
    ): LiveData<DataWrapperX<Member>> {
        return object : LiveData<DataWrapperX<Member>>() {
            init {
                val cacheData = localSource.getClassMemberV3(classGroupId)
                if (cacheData != null)
                    // hasCachedData is taken from isNetworkPreferred rather than from the cache
                    // hit, and syncedAt is the emit time, not when the cache was written.
                    value = DataWrapperX(
                        cacheData,
                        dataSource = DATASOURCE.CACHE,
                        syncedAt = Date(),
                        hasCachedData = isNetworkPreferred
                    )
                if (cacheData == null || isNetworkPreferred) {
                    remoteSource.getClassMembersV3(classGroupId)
                        .subscribe(
                            { response ->
                                var data: Member? = null
                                // Same parse-and-swallow handling as getClassMembers, with the
                                // data string taken from the let receiver.
                                response.data?.let {
                                    try {
                                        data = GsonBuilder()
                                            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                            .create()
                                            .fromJson(it, Member::class.java)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                data?.let {
                                    localSource.saveClassMemberV3(classGroupId, it)
                                }
                                // Unlike getClassMembers, the whole response is passed on, and
                                // hasCachedData is true even when parsing gave null.
                                value = DataWrapperX(
                                    data,
                                    response,
                                    dataSource = DATASOURCE.NETWORK,
                                    syncedAt = Date(),
                                    hasCachedData = true
                                )
                            },
                            {
                                // Same fallback rule as getClassMembers: a failed request emits an
                                // empty wrapper only when nothing was cached.
                                if (cacheData == null)
                                    value = DataWrapperX(
                                        null,
                                        dataSource = DATASOURCE.NETWORK,
                                        syncedAt = Date(),
                                        hasCachedData = false
                                    )
                            }
                        )
                }
            }

        }
    }
}
