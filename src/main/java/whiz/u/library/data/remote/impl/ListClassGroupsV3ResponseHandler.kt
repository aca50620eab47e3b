/*
 * Completes the Single of the v3 class-group listing. The exchange goes first to printApiResponse,
 * then transformApiResponseX turns response and result into the ApiResponseX handed to onSuccess.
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

internal class ListClassGroupsV3ResponseHandler(private val emitter: SingleEmitter<ApiResponseX>) : (Request, Response, Result<String, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        printApiResponse(request, response)
        // Success and failure from Fuel both end here in onSuccess, because the handler never
        // signals onError itself.
        emitter.onSuccess(transformApiResponseX(response, result))
    }
}
