// Stand-in for the Fuel 1.x HTTP client API, written for this project from its callers;
// hands the HTTP work to OkHttp.
package com.github.kittinunf.fuel

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request

/**
 * GET request for this path (relative to FuelManager.instance.basePath, or an absolute
 * http(s) URL). The parameters go into the query string.
 */
fun String.httpGet(parameters: List<Pair<String, Any?>>? = null): Request =
    Request(FuelManager.instance, Method.GET, this, parameters, upload = false)

/**
 * POST request. The parameters are sent form-encoded as the body, unless a body is set
 * with [Request.body], in which case they go into the query string.
 */
fun String.httpPost(parameters: List<Pair<String, Any?>>? = null): Request =
    Request(FuelManager.instance, Method.POST, this, parameters, upload = false)

/** DELETE request. The parameters go into the query string. */
fun String.httpDelete(parameters: List<Pair<String, Any?>>? = null): Request =
    Request(FuelManager.instance, Method.DELETE, this, parameters, upload = false)

/**
 * multipart/form-data request (POST unless another method is given). The parameters become
 * form fields; files are added with [Request.dataParts].
 */
fun String.httpUpload(method: Method = Method.POST, parameters: List<Pair<String, Any?>>? = null): Request =
    Request(FuelManager.instance, method, this, parameters, upload = true)
