/*
 * Deletes a v1 post by its numeric id and emits the converted server reply through an RxJava
 * Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpDelete
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

internal class ClassCollaborationApiDeletePostSubscriber(private val postId: Long) : SingleOnSubscribe<ApiResponse> {
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "v1/posts/${postId}".httpDelete().fetch { request, response, result ->
            printApiResponse(request, response)
            // Request and response are logged first; unlike the upload classes, no token is stored
            // on the library here.
            val apiResponse = transformApiResponse(response, result)
            emitter.onSuccess(apiResponse)
        }
    }
}
