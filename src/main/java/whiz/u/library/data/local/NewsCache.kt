/*
 * Saves a news detail whole and reads one back by String id.
 */
package whiz.u.library.data.local

import whiz.u.library.data.entity.NewsDetail

interface NewsCache {

    fun saveNewsDetail(newsDetail: NewsDetail)
    fun getNewsDetail(id: String): NewsDetail?
}
