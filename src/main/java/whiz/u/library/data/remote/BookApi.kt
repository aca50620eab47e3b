/*
 * Declares one call that takes a type String and delivers an ApiResponseX.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponseX

interface BookApi {
    fun getBooks(type: String): Single<ApiResponseX>
}
