/*
 * Requests the Microsoft Teams URL for a class group from the v3 API and emits the transformed
 * ApiResponseX through an RxJava Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponseX

internal class GetMSTeamsUrlV3Subscriber(
    private val classGroupId: String
) : SingleOnSubscribe<ApiResponseX> {
    /**
     * Unlike the v2 call, the host comes from USparkLibrary.apiV3BaseUrl, which is read when
     * subscribe runs. The id is a String class group id rather than a numeric one.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
        "${USparkLibrary.apiV3BaseUrl}/v3/classgroups/$classGroupId/online_class/microsoft_team_url".httpGet()
            .fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponseX = transformApiResponseX(response, result)
                emitter.onSuccess(apiResponseX)
            }
    }
}
