/*
 * Submits a password change as a form-encoded POST wrapped in an RxJava Single. It logs the
 * exchange and emits the ApiResponse that transformApiResponse builds, with the request on the io
 * scheduler and the result on the main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.ChangePasswordApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class ChangePasswordApiImpl: ChangePasswordApi {
  override fun changePassword(currentPassword: String, newPassword: String, confirmedPassword: String): Single<ApiResponse> {
    // The confirmedPassword argument is sent under the key confirmPassword. Because this is a POST
    // with the form content type, the three pairs form the url-encoded body rather than a query
    // string.
    return Single.create<ApiResponse> { emitter ->
      val parameters = listOf(
        "currentPassword" to currentPassword,
        "newPassword" to newPassword,
        "confirmPassword" to confirmedPassword
      )
      "/v1/accounts/change_password".httpPost(parameters)
        .header("Content-Type" to "application/x-www-form-urlencoded")
        .fetch { request, response, result ->
          printApiResponse(request, response)

          val apiResponse = transformApiResponse(response, result)
          emitter.onSuccess(apiResponse)
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }
}
