/*
 * Declares news calls returning ApiResponseX; the list call pages by an Int page and filters by a
 * level String.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponseX

interface NewsApi {
    fun getTodayNews(): Single<ApiResponseX>

    fun getNewsList(level: String, page: Int): Single<ApiResponseX>

    fun getNewsDetail(newsId: String): Single<ApiResponseX>
}
