/*
 * Runs a Fuel request for a string with the library timeout and routes 401 responses to token
 * refresh.
 */
package whiz.u.library.extension

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import org.apache.http.HttpStatus

import whiz.u.library.USparkLibrary

fun Request.fetch(callback: (Request, Response, Result<String, FuelError>) -> Unit) {
    // Connect and read timeouts both use networkTimeout and are set before responseString sends
    // the request. On a 401 the callback is not called here; it is passed to refreshToken along
    // with this request.
    timeout(USparkLibrary.networkTimeout)
    timeoutRead(USparkLibrary.networkTimeout)
    responseString { req, res, result ->
        when {
            // On 401, hand the request and callback to the token refresh handler
            res.statusCode == HttpStatus.SC_UNAUTHORIZED -> USparkLibrary.refreshToken(this, callback)
            else -> callback(req, res, result)
        }
    }
}
