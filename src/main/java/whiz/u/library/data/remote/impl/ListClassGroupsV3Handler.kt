/*
 * Turns a finished Fuel request into an emitted ApiResponseX. The class is itself a three-argument
 * function, so an instance bound to an emitter fits wherever a request, response and result
 * callback is expected.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import io.reactivex.SingleEmitter
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponseX

internal class ListClassGroupsV3Handler(
    private val emitter: SingleEmitter<ApiResponseX>
) : (Request, Response, Result<String, FuelError>) -> Unit {

    /**
     * The emitter is completed last. A SingleEmitter ignores later onSuccess calls, so reusing one
     * handler for two requests delivers only the first.
     */
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        printApiResponse(request, response)
        val apiResponseX = transformApiResponseX(response, result)
        emitter.onSuccess(apiResponseX)
    }
}
