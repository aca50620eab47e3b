/*
 * Fetches one post's comments from the v1 path, with CommentsResponseHandler completing the
 * Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch

internal class CommentsSource(private val postId: Long) : SingleOnSubscribe<ApiResponse> {
    /**
     * No base URL is prepended here, unlike the v3 sources. A new GET is built for every
     * subscription, and postId 7 gives "v1/posts/7/comments".
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "v1/posts/${postId}/comments".httpGet().fetch(CommentsResponseHandler(emitter))
    }
}
