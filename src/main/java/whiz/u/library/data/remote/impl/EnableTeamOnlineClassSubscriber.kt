/*
 * Sends a POST that turns the Teams option of one class's online class on or off, and emits the
 * transformed reply through an RxJava Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpPost
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponseX

internal class EnableTeamOnlineClassSubscriber(
    private val classId: Long,
    private val isMsTeamEnabled: Boolean
) : SingleOnSubscribe<ApiResponseX> {
    /**
     * The boolean is written into the raw string, so a false flag sends {"isMSTeamEnabled":
     * false}, and the indentation travels along as JSON whitespace.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
        "/v1/classes/$classId/onlineclass/update".httpPost()
            .body(
                """
                        {
                            "isMSTeamEnabled": $isMsTeamEnabled
                        }
                    """
            )
            .fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponseX = transformApiResponseX(response, result)
                emitter.onSuccess(apiResponseX)
            }
    }
}
