/*
 * Sends Fuel requests with the app timeout and, on a 401, refreshes the access token and resends
 * the request once. fetch hands a 401 to refreshToken, which gets a new token from the login
 * repository, stores and registers it, then replays the request with a bearer header.
 * transformApiResponse turns a response into an ApiResponse carrying either the body or a parsed
 * error, and printApiResponse logs the exchange.
 */
package au.edu.quametra.util

import android.content.Context
import au.edu.quametra.USparkProApplication
import au.edu.quametra.data.extension.NullStringToEmptyAdapterFactory
import au.edu.quametra.data.remote.impl.LoginApiImpl
import au.edu.quametra.data.repository.impl.LoginRepositoryImpl
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.google.gson.GsonBuilder
import timber.log.Timber
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.AuthenticationInformation
import whiz.u.library.utility.retrieveAuthenticationInformation
import whiz.u.library.utility.saveAuthenticationInformation

fun Request.fetch(context: Context, callback: (Request, Response, Result<String, FuelError>) -> Unit) {
    this
        .timeout(USparkProApplication.timeout)
        .timeoutRead(USparkProApplication.timeout)
        .responseString { req, response, result ->
            when (response.statusCode) {
                // The original request goes along so it can be replayed, and the callback then
                // sees only the retried result, not this 401.
                401 -> refreshToken(context, this, callback)
                else -> callback(req, response, result)
            }
        }
}

fun transformApiResponse(response: Response, result: Result<String, FuelError>): ApiResponse {
    val statusCode = response.statusCode
    // Only 200 to 205 inclusive count as success, so 204 yields the body while 206 or 401 take the
    // error branch.
    return if (200 > statusCode || 205 < statusCode) {
        // The error body comes from the FuelError's response, and an absent error or response
        // decodes as an empty string.
        val errorResponse = result.component2()?.response?.data ?: ByteArray(0)
        val errorString = errorResponse.toString(Charsets.UTF_8)
        // A body that is not valid error JSON leaves the error message null instead of throwing.
        val errorMessage = try {
            GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create()
                .fromJson(errorString, ApiErrorResponse::class.java)
        } catch (e: Exception) { null }

        ApiResponse(null, statusCode, errorMessage)
    } else ApiResponse(result.component1().toString(), statusCode, null)
}

fun printApiResponse(request: Request, response: Response) {
    Timber.d(request.cUrlString())
    Timber.d(response.responseMessage)
    Timber.d(response.data.toString(Charsets.UTF_8))
}

fun refreshToken(context: Context, request: Request, callback: (Request, Response, Result<String, FuelError>) -> Unit) {
    val instructor = retrieveInstructor(context)
    val authenticationInformation = retrieveAuthenticationInformation(context)
    val deviceId = retrieveDeviceId(context)
    // If any stored credential is missing or the device ID is blank, the session expires and the
    // callback is never invoked.
    if (instructor == null || authenticationInformation == null || deviceId.isBlank()) {
        triggerSessionExpired(context)
        return
    }
    USparkProApplication.registerHeader("")

    LoginRepositoryImpl(LoginApiImpl(context)).refreshAccessToken(instructor.userId, deviceId, authenticationInformation.refreshToken).observeForever {
        val refreshedData: AuthenticationInformation? = it?.data
        if (refreshedData == null) {
            triggerSessionExpired(context)
            return@observeForever
        }
        val refreshedAccessToken = refreshedData.accessToken
        USparkProApplication.registerHeader(refreshedAccessToken)
        authenticationInformation.accessToken = refreshedAccessToken
        saveAuthenticationInformation(context, authenticationInformation)
        val updatedRequest = request.header("Authorization" to "bearer $refreshedAccessToken")
        // The retry skips fetch, so a second 401 reaches the callback without another refresh.
        updatedRequest.responseString { req, response, result -> callback(req, response, result) }
    }
}

fun triggerSessionExpired(context: Context) {
    logout(context)
}
