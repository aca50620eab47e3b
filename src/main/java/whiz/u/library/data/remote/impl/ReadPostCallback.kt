/*
 * Handles the finished read-post request by logging the request and response.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import whiz.u.library.utility.printApiResponse

object ReadPostCallback : (Request, Response, Result<String, FuelError>) -> Unit {

  /**
   * Ignores result and has no emitter, so the caller of this request gets no outcome back.
   */
  override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
    printApiResponse(request, response)
  }

}
