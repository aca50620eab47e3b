/*
 * Turns API error payloads and HTTP status codes into text for an alert. The server's own text is
 * preferred, and the status-code lookup is used only when that text is blank.
 */
package whiz.u.library.extension

import android.content.Context
import whiz.u.library.R
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX

/**
 * isBlank also treats a whitespace-only description as missing, so status 404 with description " "
 * yields the localized 404 string.
 */
fun ApiErrorResponse.toAlertMessage(context: Context): String {
    return if (this.description.isBlank()) this.statusCode.toErrorMessage(context)
    else this.description
}

/**
 * Same fallback as for ApiErrorResponse, but it reads the message field instead of description.
 */
fun ApiResponseX.toAlertMessage(context: Context): String {
    return if (this.message.isBlank()) this.statusCode.toErrorMessage(context)
    else this.message
}

/**
 * Only 400, 401, 403, 404, 500 and 503 have their own strings, so for example 418 or 502 gets the
 * generic something-went-wrong text.
 */
fun Int.toErrorMessage(context: Context): String {
    return when (this) {
        401 -> context.resources.getString(R.string.general_alertmessage_serviceerror_401_title)
        400 -> context.resources.getString(R.string.general_alertmessage_serviceerror_400_title)
        403 -> context.resources.getString(R.string.general_alertmessage_serviceerror_403_title)
        404 -> context.resources.getString(R.string.general_alertmessage_serviceerror_404_title)
        500 -> context.resources.getString(R.string.general_alertmessage_serviceerror_500_title)
        503 -> context.resources.getString(R.string.general_alertmessage_serviceerror_503_title)
        else -> context.resources.getString(R.string.general_alertmessage_somethingwentwrong_title)
    }
}
