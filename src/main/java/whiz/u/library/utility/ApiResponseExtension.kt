/*
 * Receiver-style wrappers over the ApiUtility functions, so Fuel callbacks can write
 * response.transformApiResponse(result) or request.printApiResponse(response).
 */
package whiz.u.library.utility

import android.content.Context
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX

/*
 * Receiver forms of the helpers in ApiUtility.kt; each does exactly what its two-argument form does.
 */

fun Response.transformApiResponse(result: Result<String, FuelError>): ApiResponse =
    transformApiResponse(this, result)

/**
 * Each body calls the top-level form, whose parameter count differs, so the call does not resolve
 * back to the wrapper.
 */
fun Response.transformApiResponseX(result: Result<String, FuelError>): ApiResponseX =
    transformApiResponseX(this, result)

fun Request.printApiResponse(response: Response) = printApiResponse(this, response)

/**
 * The nullable receiver lets a possibly null context call this directly. The two-argument form
 * returns early on null.
 */
fun Context?.showApiResponseAlert(apiErrorResponse: ApiErrorResponse?) =
    showApiResponseAlert(this, apiErrorResponse)

fun Context?.showApiResponseXAlert(apiResponse: ApiResponseX?) =
    showApiResponseXAlert(this, apiResponse)
