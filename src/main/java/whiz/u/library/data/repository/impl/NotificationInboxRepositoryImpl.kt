/*
 * Serves a notification inbox as LiveData of DataWrapperX by combining a local cache keyed by
 * notificationListId with a remote call paged by indexPaging. The LiveData's init block first
 * publishes any cached notifications together with the cache's latest stored time. When the
 * network is preferred or nothing is cached, it then fetches the page, saves a parsed response
 * under the same list id and publishes a wrapper tagged as coming from the network. In the later
 * wrappers, syncedAt is read from the cache after any save, and hasCachedData reflects the cache
 * as it was at the start.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import io.reactivex.functions.Consumer
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Notifications
import whiz.u.library.data.local.impl.NotificationInboxCacheImpl
import whiz.u.library.data.remote.impl.NotificationInboxApiImpl
import whiz.u.library.data.repository.NotificationInboxRepositiory
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

class NotificationInboxRepositoryImpl(private val localSource: NotificationInboxCacheImpl,
                                      private val remoteSource: NotificationInboxApiImpl) : NotificationInboxRepositiory {



    /**
     * Only indexPaging is sent to the remote call; notificationListId is used just to read and
     * write the cache.
     */
    override fun listNotificationInboxes(notificationListId: Long,
                                         isNetworkPrefered: Boolean,
                                         indexPaging: Int): LiveData<DataWrapperX<Notifications>>
               = object : LiveData<DataWrapperX<Notifications>>() {

        init {
            var responseCache = localSource.listNotifications(notificationListId)
            if(responseCache != null) {
                var data = DataWrapperX(responseCache,
                    error = null,
                    statusCode = null,
                    hasCachedData = true,
                    syncedAt = localSource.getNotificationsLatestDateTime(notificationListId),
                    isNetworkPreferred = false,
                    dataSource = DATASOURCE.CACHE)
                value = data
            }

            // With cached data and isNetworkPrefered false, only the cached wrapper is published.
            if(isNetworkPrefered || responseCache == null) {
                remoteSource.listNotifications(indexPaging)
                    .subscribe(Consumer {

                        val responseNetwork = try {
                            GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create().fromJson(it.data, Notifications::class.java)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }

                        if(responseNetwork != null) {
                            // This save runs before syncedAt is read below, so a successful fetch
                            // reports the time read back after saving.
                            localSource.saveNotifications(notificationListId, responseNetwork)
                        }


                        val data = DataWrapperX(
                            data = responseNetwork,
                            error = it,
                            statusCode = it.code,
                            hasCachedData = responseCache != null,
                            syncedAt = localSource.getNotificationsLatestDateTime(notificationListId),
                            dataSource = DATASOURCE.NETWORK,
                            isNetworkPreferred = isNetworkPrefered
                        )

                        value = data
                    }, Consumer {
                        it.printStackTrace()
                        // A stream error always replaces any cached value with a null-data
                        // wrapper, but hasCachedData and syncedAt still describe the cache.
                        value = DataWrapperX(
                            data = null,
                            error = null,
                            statusCode = null,
                            hasCachedData = responseCache != null,
                            syncedAt = localSource.getNotificationsLatestDateTime(notificationListId),
                            dataSource = DATASOURCE.NETWORK,
                            isNetworkPreferred = isNetworkPrefered
                        )
                    })
            }


        }
    }


}
