/*
 * Ends the Single behind a v1 post-comments request. The exchange goes to printApiResponse, and
 * transformApiResponse converts the Response and Fuel Result into the ApiResponse passed to
 * onSuccess.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import io.reactivex.SingleEmitter
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

internal class CommentsResponseHandler(private val emitter: SingleEmitter<ApiResponse>) : (Request, Response, Result<String, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        printApiResponse(request, response)
        // This val shadows the parameter. The call on the right still reads the HTTP Response, but
        // from here on `response` names the ApiResponse.
        val response = transformApiResponse(response, result)
        emitter.onSuccess(response)
    }
}
