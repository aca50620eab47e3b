/*
 * Serves as the Fuel callback for the v3 liked-by request. It logs the exchange through
 * printApiResponse and emits the ApiResponseX produced by transformApiResponseX.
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

internal class PostLikedByUsersV3ResponseHandler(private val emitter: SingleEmitter<ApiResponseX>) : (Request, Response, Result<String, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        printApiResponse(request, response)
        // Nothing here calls onError, so request failures are delivered as a successful
        // ApiResponseX built from result.
        emitter.onSuccess(transformApiResponseX(response, result))
    }

}
