/*
 * Deletes a post through the v3 API, addressing it by a string id under the library's v3 base URL,
 * and emits the converted reply as a Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpDelete
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponseX

internal class ClassCollaborationApiDeletePostV3Subscriber(private val postId: String) : SingleOnSubscribe<ApiResponseX> {
    override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
        ("${USparkLibrary.apiV3BaseUrl}/v3/posts/${postId}").httpDelete().fetch { request, response, result ->
            printApiResponse(request, response)
            // The exchange is logged before conversion, and the Single is completed only through
            // onSuccess.
            val apiResponse = transformApiResponseX(response, result)
            emitter.onSuccess(apiResponse)
        }
    }
}
