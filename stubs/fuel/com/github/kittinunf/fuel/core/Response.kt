// Stand-in for the Fuel 1.x HTTP client API, written for this project from its callers;
// hands the HTTP work to OkHttp.
package com.github.kittinunf.fuel.core

import java.net.URL

/**
 * What came back for a request. When no HTTP response was received at all (connection
 * refused, timeout, bad URL...) [statusCode] is -1 and [data] is empty.
 */
class Response(
    val url: URL,
    val statusCode: Int = -1,
    val responseMessage: String = "",
    val headers: Map<String, List<String>> = emptyMap(),
    val data: ByteArray = ByteArray(0)
) {
    override fun toString(): String = buildString {
        append("<-- ").append(statusCode).append(' ').append(url).append('\n')
        append("Response : ").append(responseMessage).append('\n')
        append("Length : ").append(data.size).append('\n')
        append("Body : ").append(if (data.isEmpty()) "(empty)" else String(data, Charsets.UTF_8))
    }
}
