/*
 * Completes the Single for the v1 class post list. It logs the exchange, turns the response and
 * result into an ApiResponse, and emits it.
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

class ListPostsCallback(
  private val emitter: SingleEmitter<ApiResponse>
) : (Request, Response, Result<String, FuelError>) -> Unit {

  /**
   * Only onSuccess is called, so subscribers see failures only through the ApiResponse contents.
   */
  override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
    printApiResponse(request, response)
    val apiResponse = transformApiResponse(response, result)
    emitter.onSuccess(apiResponse)
  }

}
