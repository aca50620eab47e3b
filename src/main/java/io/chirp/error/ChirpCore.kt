/*
 * STAND-IN written for this project: this is not the SDK maker's client. The real ChirpCore
 * checks the app key and secret with the maker's servers and downloads the app config from
 * them; those servers are a licence server, which is not rebuilt here. This stand-in makes no
 * network call: every request is answered with a refusal, so the SDK goes down the error paths
 * its callers already handle (ChirpConnect2.start stops the SDK, SetConfigCallback calls
 * ConnectSetConfigListener.onError, InstantiateCallback reports false).
 */
package io.chirp.error

import io.chirp.connect.models.ChirpErrorCode
import kotlin.concurrent.thread

/**
 * Client for the Chirp API of one product ("connect").
 *
 * Answers arrive asynchronously, on a background thread, as a real request's would; the refusal
 * carries CHIRP_CONNECT_INVALID_KEY (40) for a blank key, CHIRP_CONNECT_INVALID_SECRET (41) for a
 * blank secret, and CHIRP_CONNECT_INVALID_CREDENTIALS (42) otherwise.
 */
class ChirpCore(private val appKey: String, private val appSecret: String, private val product: String) {

    /**
     * Asks the API to instantiate this SDK with the app's credentials; always refused.
     */
    fun instantiate(callback: (ApiResponse2) -> Unit) {
        // The callback runs on a new thread, never the caller's, so it may run before or after
        // instantiate returns.
        answer("instantiate", callback)
    }

    /**
     * Asks the API for the app's config; always refused, so no config body is ever delivered.
     */
    fun fetchConfig(callback: (ApiResponse2) -> Unit) {
        answer("config", callback)
    }

    private fun answer(request: String, callback: (ApiResponse2) -> Unit) {
        // The refusal is built on the calling thread before the thread starts; only its delivery
        // is asynchronous.
        val response = refusal(request)
        // A daemon thread does not keep the JVM alive, so a callback still pending at exit can be
        // lost. Thread names read like "ChirpCore-connect-config" for fetchConfig on product
        // "connect".
        thread(isDaemon = true, name = "ChirpCore-$product-$request") {
            // An exception thrown by the callback ends only this thread and is never passed back
            // to the requester.
            callback(response)
        }
    }

    private fun refusal(request: String): ApiResponse2 {
        // The checks run in order, so a blank key wins over a blank secret: key "" with secret ""
        // gives INVALID_KEY.
        val errorCode = when {
            appKey.isBlank() -> ChirpErrorCode.CHIRP_CONNECT_INVALID_KEY
            // isBlank treats whitespace as blank, so a secret of "  " with a non-blank key gives
            // INVALID_SECRET.
            appSecret.isBlank() -> ChirpErrorCode.CHIRP_CONNECT_INVALID_SECRET
            else -> ChirpErrorCode.CHIRP_CONNECT_INVALID_CREDENTIALS
        }
        // The first argument is the enum's numeric code. The message names the product and the
        // request, e.g. "(connect instantiate refused: ...)".
        return ApiResponse2(errorCode.code, "($product $request refused: no licence server in this build)")
    }
}
