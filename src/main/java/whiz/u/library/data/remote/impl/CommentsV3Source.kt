/*
 * Requests a post's comments from the v3 API and routes the reply to CommentsV3ResponseHandler,
 * which completes the subscriber's Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch

internal class CommentsV3Source(private val postId: String) : SingleOnSubscribe<ApiResponseX> {
    /**
     * postId is a String placed into the path as is, so "abc" gives apiV3BaseUrl +
     * "/v3/posts/abc/comments".
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
        (USparkLibrary.apiV3BaseUrl + "/v3/posts/${postId}/comments").httpGet().fetch(CommentsV3ResponseHandler(emitter))
    }
}
