/*
 * Lists the members of one class with a GET on the v1 API and emits the transformed ApiResponse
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

internal class GetMemberSubscriber(
    private val classId: Long
): SingleOnSubscribe<ApiResponse> {
    /**
     * Each subscription sends a fresh request, and printApiResponse receives the request and
     * response before conversion.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "/v1/classes/$classId/members".httpGet()
            .fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponse = transformApiResponse(response, result)
                emitter.onSuccess(apiResponse)
            }
    }

}
