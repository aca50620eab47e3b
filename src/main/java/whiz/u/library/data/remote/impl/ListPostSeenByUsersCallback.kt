/*
 * Completes the Single for the v1 seen-by request: it logs the request and response, builds an
 * ApiResponse from the response and Fuel result, and hands it to the emitter.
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

class ListPostSeenByUsersCallback(
  private val emitter: SingleEmitter<ApiResponse>
) : (Request, Response, Result<String, FuelError>) -> Unit {

  /**
   * Never calls onError, so a failed request still reaches subscribers as a success carrying
   * whatever ApiResponse transformApiResponse builds.
   */
  override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
    printApiResponse(request, response)
    val apiResponse = transformApiResponse(response, result)
    emitter.onSuccess(apiResponse)
  }

}
