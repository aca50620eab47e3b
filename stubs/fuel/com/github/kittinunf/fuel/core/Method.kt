// Stand-in for the Fuel 1.x HTTP client API, written for this project from its callers;
// hands the HTTP work to OkHttp.
package com.github.kittinunf.fuel.core

/** HTTP methods the project uses. */
enum class Method {
    /**
     * Fuel's Method also has PUT, PATCH and HEAD.
     */
    GET,
    POST,
    DELETE
}
