/*
 * Finishes the Single for the per-class online-classes request. It passes the exchange to
 * printApiResponse, then emits the ApiResponse that transformApiResponse derives from the HTTP
 * Response and Fuel Result.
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

internal class OnlineClassesByIdResponseHandler(private val emitter: SingleEmitter<ApiResponse>) : (Request, Response, Result<String, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        printApiResponse(request, response)
        // The new val hides the Response parameter. The argument on the right is still the HTTP
        // Response, while the next line emits the converted ApiResponse.
        val response = transformApiResponse(response, result)
        emitter.onSuccess(response)
    }
}
