/*
 * Loads the online-class record of one class with a v1 GET and emits the transformed ApiResponse
 * through an RxJava Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

internal class GetOnlineClassSubscriber(
    private val classId: Long
) : SingleOnSubscribe<ApiResponse> {
    /**
     * Every subscription issues a new request. The emitter is completed only through onSuccess, so
     * any error stays inside what transformApiResponse builds.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "v1/classes/$classId/onlineclass".httpGet()
            .fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponse = transformApiResponse(response, result)
                emitter.onSuccess(apiResponse)
            }
    }
}
