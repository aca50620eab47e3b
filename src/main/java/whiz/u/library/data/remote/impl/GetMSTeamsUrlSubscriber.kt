/*
 * Requests the Microsoft Teams URL of a section's online class from the v2 API and emits the
 * transformed ApiResponse through an RxJava Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

internal class GetMSTeamsUrlSubscriber(
    private val sectionId: Long
) : SingleOnSubscribe<ApiResponse> {
    /**
     * The path has no host, so Fuel resolves it against its configured base path, and sectionId
     * fills the classes segment.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "v2/classes/$sectionId/online_class/microsoft_team_url".httpGet()
            .fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponse = transformApiResponse(response, result)
                emitter.onSuccess(apiResponse)
            }
    }
}
