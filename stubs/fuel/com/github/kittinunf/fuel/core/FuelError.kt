// Stand-in for the Fuel 1.x HTTP client API, written for this project from its callers;
// hands the HTTP work to OkHttp.
package com.github.kittinunf.fuel.core

/**
 * The failure side of a request's Result: [exception] is what went wrong (a network error,
 * or an HTTP status rejected by a response interceptor) and [response] is the response as
 * received, with its body in `response.data` (statusCode -1 and empty data when nothing was
 * received).
 */
class FuelError(
    val exception: Exception,
    val response: Response
) : Exception(exception.message ?: exception.javaClass.name, exception) {
    override fun toString(): String = "FuelError: $message (HTTP ${response.statusCode})"
}

/** The exception carried by a FuelError when the HTTP status was rejected. */
internal class HttpException(val httpCode: Int, httpMessage: String) :
    Exception("HTTP Exception $httpCode $httpMessage".trimEnd())
