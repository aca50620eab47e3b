/*
 * Completes the Single for the v3 seen-by request. It logs the exchange, builds an ApiResponseX
 * from the response and result, and passes it to the emitter.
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

class ListPostSeenByUsersV3Callback(
  private val emitter: SingleEmitter<ApiResponseX>
) : (Request, Response, Result<String, FuelError>) -> Unit {

  /**
   * The emitter only ever receives onSuccess here, so any failure has to be read from the
   * ApiResponseX value.
   */
  override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
    printApiResponse(request, response)
    val apiResponseX = transformApiResponseX(response, result)
    emitter.onSuccess(apiResponseX)
  }

}
