// Stand-in for the Fuel 1.x HTTP client API, written for this project from its callers;
// hands the HTTP work to OkHttp.
package com.github.kittinunf.fuel.core.interceptors

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.HttpException
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response

/**
 * A response interceptor (for FuelManager.addResponseInterceptor) that lets responses whose
 * status is in [validRange] through and turns any other status into a failure: the request's
 * Result becomes a Result.Failure whose FuelError carries the response and its body.
 */
fun validatorResponseInterceptor(validRange: IntRange): ((Request, Response) -> Response) -> ((Request, Response) -> Response) =
    { next ->
        { request, response ->
            if (response.statusCode !in validRange) {
                throw FuelError(HttpException(response.statusCode, response.responseMessage), response)
            }
            next(request, response)
        }
    }
