/*
 * Requests the users who liked a post from the v1 path, and PostLikedByUsersResponseHandler
 * completes the subscriber's Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch

internal class PostLikedByUsersSource(private val postId: Long?) : SingleOnSubscribe<ApiResponse> {
    /**
     * postId is nullable, and Kotlin string templates render null as text. A null id therefore
     * requests "/v1/posts/null/liked_by", while 5 gives "/v1/posts/5/liked_by".
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "/v1/posts/${postId}/liked_by".httpGet().fetch(PostLikedByUsersResponseHandler(emitter))
    }
}
