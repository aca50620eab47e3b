/*
 * Serves news detail, today's news and paged news lists as LiveData that wrap each result in
 * DataWrapperX. Each method returns an anonymous LiveData whose init block starts the work as soon
 * as the LiveData is created. The detail call first publishes any cached detail, then may
 * subscribe to the remote call, parse the response's data with Gson and publish a wrapper tagged
 * as coming from the network. Only the detail result is written back to the local cache; today's
 * news and the paged list come from the network alone. Parse failures become null or an empty list
 * instead of errors.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import io.reactivex.functions.Consumer
import java.util.Date
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.News
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.data.entity.NewsList
import whiz.u.library.data.local.impl.NewsCacheImpl
import whiz.u.library.data.remote.impl.NewsApiImpl
import whiz.u.library.data.repository.NewsRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

class NewsRepositoryImpl(private val localSource: NewsCacheImpl,
                                private val remoteSource: NewsApiImpl) : NewsRepository {


    /**
     * Publishes at most two values: the cached detail first, if there is one, then the network
     * result.
     */
    override fun getNewsDetail(newsId: String, isNetworkPreferred: Boolean): LiveData<DataWrapperX<NewsDetail>>
                        = object : LiveData<DataWrapperX<NewsDetail>>() {

        init {
            val newsDetailCache = localSource.getNewsDetail(newsId)
            if(newsDetailCache != null) {
                var data = DataWrapperX(newsDetailCache,
                    null,
                    dataSource = DATASOURCE.CACHE)
                value = data
            }

            // With a cached detail and isNetworkPreferred false, no request is made and the cached
            // value is the only one published.
            if(isNetworkPreferred || newsDetailCache == null) {
                remoteSource.getNewsDetail(newsId)
                    .subscribe(Consumer {
                        val newsDetail = try {
                            // A Gson instance is built for each response, with
                            // NullStringToEmptyAdapterFactory registered and dates read in this
                            // zone-less pattern.
                            GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create().fromJson(it.data, NewsDetail::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A parse failure yields null, so a wrapper holding the response and
                            // its code is still published.
                            null
                        }

                        if(newsDetail != null) {
                            // Only a detail that parsed is saved, so a failed parse leaves the
                            // cache untouched.
                            localSource.saveNewsDetail(newsDetail)
                        }

                        // The response object goes into error and its code into statusCode whether
                        // or not parsing succeeded.
                        val data = DataWrapperX(
                            data = newsDetail,
                            error = it,
                            statusCode = it.code,
                            syncedAt = Date(),
                            dataSource = DATASOURCE.NETWORK,
                            isNetworkPreferred = true
                        )

                        value = data

                    }, Consumer {
                        it.printStackTrace()
                        // On a stream error, a cached value that was already published is kept; an
                        // empty network wrapper is published only when nothing was published
                        // before.
                        if(value == null) {
                            value = DataWrapperX(null, null, syncedAt = Date(),
                                dataSource = DATASOURCE.NETWORK, isNetworkPreferred = true)
                        }
                    })
            }


        }
    }


    override fun getTodayNews(): LiveData<DataWrapperX<List<News>>>
                = object : LiveData<DataWrapperX<List<News>>>() {

        init {
            // No cache is read or written here, so observers see only the network result.
            remoteSource.getTodayNews().subscribe(Consumer {
                val obj = try {
                    ArrayList(
                        GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create().fromJson(it.data, Array<News>::class.java)
                            .asList()
                    )
                } catch (e: Exception) {
                    // Any parse failure gives an empty list rather than null, while statusCode
                    // still carries the response code.
                    ArrayList<News>()
                }

                val data = DataWrapperX(obj, it, it.code, syncedAt = Date(), isNetworkPreferred = true, dataSource = DATASOURCE.NETWORK)
                value = data

            }, Consumer {
                it.printStackTrace()
                // Unlike the detail call, a stream error always replaces the value with an empty
                // wrapper.
                value = DataWrapperX(null, null, syncedAt = Date(),
                    dataSource = DATASOURCE.NETWORK, isNetworkPreferred = true)
            })



        }
    }


    override fun getNewsList(level: String, page: Int): LiveData<DataWrapperX<NewsList>>
                    = object : LiveData<DataWrapperX<NewsList>>() {
        init {
            remoteSource.getNewsList(level, page)
                    .subscribe(Consumer {
                        val newsList = try {
                            GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create().fromJson(it.data, NewsList::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null

                        }

                        // Here too the response object goes into error and its code into
                        // statusCode, whatever the parse outcome.
                        val data = DataWrapperX(newsList, it, it.code, syncedAt = Date(), isNetworkPreferred = true, dataSource = DATASOURCE.NETWORK)
                        value = data
                    }, Consumer {

                    })

        }
    }


}
