/*
 * Converts Fuel responses into ApiResponse (v1/v2) and ApiResponseX (v3) and shows their errors as
 * alerts. Both parsers read through apiGson, so String fields arriving as JSON null become empty
 * strings. The v1/v2 parser splits on the status code, while the v3 parser takes the body's own
 * envelope and then stamps the HTTP status on it. Alert text comes from toAlertMessage and always
 * passes through showAlert.
 */
package whiz.u.library.utility

import android.app.Activity
import android.content.Context
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.jetbrains.anko.alert
import timber.log.Timber
import whiz.u.library.R
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.toAlertMessage

/**
 * This is the same date pattern as JSON_DATE_FORMAT in GsonExtension.kt, which is private there,
 * so the two must change together.
 */
private val apiGson = GsonBuilder()
    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    .create()

/**
 * Turns a v1/v2 response into an ApiResponse. Status 200 to 205 is a success carrying the body as
 * data; any other status carries the body read as ApiErrorResponse (id, statusCode, description).
 * An error body that is empty or not that JSON still gives an error with the HTTP status, so the
 * alert can fall back to the text for the status code.
 */
fun transformApiResponse(response: Response, result: Result<String, FuelError>): ApiResponse {
    val statusCode = response.statusCode
    // Statuses of 206 and above count as errors, since the range ends at 205.
    return if (statusCode in 200..205) {
        // component1 is the success value. When Fuel reports a failure it is null, and the raw
        // body bytes are used instead.
        ApiResponse(result.component1() ?: response.data.toString(Charsets.UTF_8), statusCode, null)
    } else {
        val body = response.data.toString(Charsets.UTF_8)
        val error = try {
            // Gson returns null for an empty body, which the first case below handles. Malformed
            // JSON throws and is also turned into null.
            apiGson.fromJson(body, ApiErrorResponse::class.java)
        } catch (e: Exception) {
            null
        }
        // The HTTP status wins when the body has none of its own.
        val errorResponse = when {
            error == null -> ApiErrorResponse(statusCode = statusCode)
            // Example: a 404 whose body has a description but reads statusCode as 0 becomes that
            // error with statusCode 404.
            error.statusCode == 0 -> error.copy(statusCode = statusCode)
            else -> error
        }
        ApiResponse(null, statusCode, errorResponse)
    }
}

/**
 * Turns a v3 response into an ApiResponseX. The v3 body is {code, message, data}; it is read as
 * is, whatever the status, and statusCode is set to the HTTP status. A body that is not such an
 * object (a bare list, say) becomes the data of an otherwise empty ApiResponseX; an empty or
 * unreadable body gives an ApiResponseX with only the status.
 */
fun transformApiResponseX(response: Response, result: Result<String, FuelError>): ApiResponseX {
    val statusCode = response.statusCode
    val body = result.component1() ?: response.data.toString(Charsets.UTF_8)
    val json: JsonElement? = try {
        // Malformed text throws and ends up null, just like a blank body.
        if (body.isBlank()) null else JsonParser.parseString(body)
    } catch (e: Exception) {
        null
    }
    val apiResponseX = when {
        // An unreadable body (an HTML error page, say) is not shown as the message.
        json == null || json.isJsonNull -> ApiResponseX()
        // An object counts as the v3 envelope when it has any of code, message or data. A body
        // such as {"id":1} has none of them and becomes the data itself.
        json.isJsonObject && json.asJsonObject.let { it.has("code") || it.has("message") || it.has("data") } ->
            try {
                apiGson.fromJson(json, ApiResponseX::class.java)
            } catch (e: Exception) {
                // If the envelope's fields do not bind, the whole object becomes the data instead.
                ApiResponseX(_data = json)
            }
        else -> ApiResponseX(_data = json)
    }
    // This is set last so it always equals the HTTP status, replacing any statusCode read from the
    // body.
    apiResponseX.statusCode = statusCode
    return apiResponseX
}

/**
 * Logs the request as a curl command, then the response status text and body (debug level, only
 * when the app has planted a Timber tree).
 */
fun printApiResponse(request: Request, response: Response) {
    // cUrlString renders the method, headers and body as a curl command line that can be replayed.
    Timber.d(request.cUrlString())
    Timber.d("${response.statusCode} ${response.responseMessage}")
    Timber.d(response.data.toString(Charsets.UTF_8))
}

/**
 * Alert with the message of an ApiErrorResponse: its description, or the text for its status code
 * when the description is blank. Nothing is shown without a context, without an error, or when the
 * activity is finishing.
 */
fun showApiResponseAlert(context: Context?, apiErrorResponse: ApiErrorResponse?) {
    if (context == null || apiErrorResponse == null) return
    showAlert(context, apiErrorResponse.toAlertMessage(context))
}

/**
 * Alert with the message of an ApiResponseX: its message, or the text for its status code when the
 * message is blank.
 */
fun showApiResponseXAlert(context: Context?, apiResponse: ApiResponseX?) {
    if (context == null || apiResponse == null) return
    showAlert(context, apiResponse.toAlertMessage(context))
}

/**
 * The same alert, for callers that name the arguments activity and message.
 */
fun showApiResponseXAlert(activity: Activity?, message: ApiResponseX?) =
    showApiResponseXAlert(context = activity as Context?, apiResponse = message)

private fun showAlert(context: Context, message: String) {
    // A dialog on a finishing activity can fail to attach to its window, so it is skipped. Any
    // other context shows it.
    if (context is Activity && context.isFinishing) return
    context.alert(message) {
        positiveButton(R.string.general_alertchoice_close) { it.dismiss() }
    }.show()
}
