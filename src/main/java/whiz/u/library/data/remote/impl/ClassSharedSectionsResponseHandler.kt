/*
 * Completes the RxJava Single for the class-group shared-sections request. The finished Fuel
 * exchange goes to printApiResponse, then transformApiResponseX builds the ApiResponseX that is
 * emitted.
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

internal class ClassSharedSectionsResponseHandler(private val emitter: SingleEmitter<ApiResponseX>) : (Request, Response, Result<String, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        printApiResponse(request, response)
        // Only onSuccess is ever called, so a failed Fuel result still reaches the subscriber as a
        // success, carried inside whatever ApiResponseX is built from it.
        emitter.onSuccess(transformApiResponseX(response, result))
    }
}
