/*
 * Fetches the class list with a GET and emits the transformed ApiResponse through an RxJava
 * Single. Being an object with no fields, one instance serves every subscription.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

internal object GetCollaborationSemesterSubscriber: SingleOnSubscribe<ApiResponse> {
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "v1/classes".httpGet()
            .fetch { request, response, result ->
                printApiResponse(request, response)
                // The emitter is completed only with onSuccess here, so whatever the result holds
                // is left to transformApiResponse.
                val apiResponse = transformApiResponse(response, result)
                emitter.onSuccess(apiResponse)
            }
    }
}
