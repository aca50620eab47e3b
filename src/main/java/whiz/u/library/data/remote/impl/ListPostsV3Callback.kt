/*
 * Completes the Single for the v3 class-group post list. It logs the exchange, converts the
 * response and result with transformApiResponseX, and emits the result.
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

class ListPostsV3Callback(
  private val emitter: SingleEmitter<ApiResponseX>
) : (Request, Response, Result<String, FuelError>) -> Unit {

  /**
   * No onError path exists here, so a failed fetch still ends the Single with an ApiResponseX
   * value.
   */
  override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
    printApiResponse(request, response)
    val apiResponseX = transformApiResponseX(response, result)
    emitter.onSuccess(apiResponseX)
  }

}
