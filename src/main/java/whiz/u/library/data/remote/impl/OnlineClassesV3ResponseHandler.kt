/*
 * Completes the Single for a class group's v3 online classes. After printApiResponse sees the
 * exchange, transformApiResponseX builds the ApiResponseX passed to onSuccess.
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

internal class OnlineClassesV3ResponseHandler(private val emitter: SingleEmitter<ApiResponseX>) : (Request, Response, Result<String, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        printApiResponse(request, response)
        // Because only onSuccess is used, a FuelError in result surfaces to subscribers solely
        // through the ApiResponseX built from it.
        emitter.onSuccess(transformApiResponseX(response, result))
    }
}
