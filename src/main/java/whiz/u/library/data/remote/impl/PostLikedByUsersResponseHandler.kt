/*
 * Ends the Single of the v1 liked-by request for a post. The exchange goes to printApiResponse,
 * and transformApiResponse turns the Response and Result into the emitted ApiResponse.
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

internal class PostLikedByUsersResponseHandler(private val emitter: SingleEmitter<ApiResponse>) : (Request, Response, Result<String, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        printApiResponse(request, response)
        // This local shadows the Response parameter. The right-hand side reads the HTTP Response,
        // and the emitted value is the converted ApiResponse.
        val response = transformApiResponse(response, result)
        emitter.onSuccess(response)
    }

}
