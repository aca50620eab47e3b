/*
 * Requests the users who liked a post from the v3 API, and PostLikedByUsersV3ResponseHandler
 * completes the Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch

internal class PostLikedByUsersV3Source(private val postId: String) : SingleOnSubscribe<ApiResponseX> {
    /**
     * postId is a String inserted unchanged, so "p1" gives apiV3BaseUrl + "/v3/posts/p1/liked_by",
     * requested again for every subscriber.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
        (USparkLibrary.apiV3BaseUrl + "/v3/posts/${postId}/liked_by").httpGet().fetch(PostLikedByUsersV3ResponseHandler(emitter))
    }
}
