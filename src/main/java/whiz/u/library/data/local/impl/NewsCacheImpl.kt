/*
 * Caches news details in Storo for ten days, keyed by a fixed prefix plus the news id and with no
 * user id in the key. A read returns the stored detail only when Storo reports the key as not
 * expired, and returns null otherwise.
 */
package whiz.u.library.data.local.impl

import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.data.local.NewsCache

class NewsCacheImpl : NewsCache {
    private val newsDetailKey = "newsDetailKey"
    private val curriculumExpiryDays: Long = 10

    override fun saveNewsDetail(newsDetail: NewsDetail) {
        Storo.put(
            newsDetailKey + newsDetail.id,
            newsDetail
        ).setExpiry(curriculumExpiryDays, TimeUnit.DAYS).execute()
    }

    override fun getNewsDetail(newsId: String): NewsDetail? {
        return Storo.hasExpired(newsDetailKey + newsId)?.execute().let {
            return if (it != false) {
                null
            } else {
                Storo.get(
                    newsDetailKey + newsId,
                    NewsDetail::class.java
                ).execute()
            }
        }
    }
}
