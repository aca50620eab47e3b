/*
 * Builds LiveData streams for the timeline and today's date from a local cache and a remote API.
 * For the timeline, any cached entry for the service-formatted date is published at once. The
 * remote response's data field is then parsed with Gson, saved to the cache and published over the
 * cached value. Today's date comes only from the network, and a failed request still publishes a
 * wrapper with no data.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.TimelineResponse
import whiz.u.library.data.entity.TodayDateResponse
import whiz.u.library.data.local.impl.TodayCacheImpl
import whiz.u.library.data.remote.impl.TodayApiImpl
import whiz.u.library.data.repository.TodayRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.toServiceDate

class TodayRepositoryImpl(
    private val remoteSource: TodayApiImpl,
    private val localSource: TodayCacheImpl
) : TodayRepository {

    override fun getTimeline(date: Date, differDay: Int, isNetworkPreferred : Boolean): LiveData<DataWrapperX<TimelineResponse>> {

        // The initializer does the work, so the cache read and the remote subscription start as
        // soon as getTimeline is called, not when an observer attaches.
        return object : LiveData<DataWrapperX<TimelineResponse>>() {
            init {
                localSource.getTimeline(date.toServiceDate())?.let {
                    // The cached value is set synchronously and carries the caller's
                    // isNetworkPreferred, while the later network value always carries true.
                    value = DataWrapperX(it, null, isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE)
                }

                // The cache is looked up by date, but the remote call takes differDay instead.
                remoteSource.getTimeline(differDay).subscribe({
                    var timeline: TimelineResponse? = null
                    try {
                        timeline =
                            GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(it.data, TimelineResponse::class.java)
                    } catch (ex: Exception) {
                        // A parse failure leaves timeline null, so nothing is cached and the
                        // network wrapper carries null data alongside the raw response.
                        ex.printStackTrace()
                    }
                    // cache
                    timeline?.let {
                        // The entry is saved under the day reported in the response, not under the
                        // requested date.
                        localSource.saveTimeline(it, it.day)
                    }

                    // This replaces any cached value, even when parsing failed.
                    value = DataWrapperX(
                        timeline,
                        it,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                })
            }
        }

    }

    override fun getTodayDate(): LiveData<DataWrapper<TodayDateResponse>> =
        object : LiveData<DataWrapper<TodayDateResponse>>() {
            init {
                remoteSource.getTodayDate().subscribe({
                    var date: TodayDateResponse? = null
                    try {
                        // If data is null, parsing is skipped and date stays null, but the
                        // response's error is still forwarded.
                        date = it.data?.let { it ->
                            GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(it, TodayDateResponse::class.java)
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    value = DataWrapper(
                        data = date,
                        error = it.error,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )


                }, {
                    it.printStackTrace()
                    // On a subscription error, observers still get a value, with neither data nor
                    // error set.
                    value = DataWrapper(
                        data = null,
                        error = null,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                })
            }
        }


}
