/*
 * Records an API call's outcome: a failure code and message, or the body and X-Chirp-API header
 * read from an OkHttp response.
 */
package io.chirp.error

import okhttp3.Response

class ApiResponse2() {
    var error = ErrorInfo(0, "No error")
    var failed = false;
    private lateinit var responseBody: String;
    private var apiHeader: String? = null

    constructor(errorCode: Int, errorMessage: String) : this() {
        // Codes of zero or below keep failed false and the default error.
        if (errorCode > 0) {
            this.failed = true
            error = ErrorInfo(errorCode, errorMessage)
        }
    }

    constructor(response: Response) : this() {
        response.body?.let { responseBody -> this.responseBody = responseBody.string() }
        this.apiHeader = response.header("X-Chirp-API").toString()
        response.close()
    }

    /**
     * Throws unless the response constructor read a body.
     */
    fun getBody(): String {
        return this.responseBody
    }

}
