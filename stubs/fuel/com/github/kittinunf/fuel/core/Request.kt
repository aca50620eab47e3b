// Stand-in for the Fuel 1.x HTTP client API, written for this project from its callers;
// hands the HTTP work to OkHttp.
package com.github.kittinunf.fuel.core

import com.github.kittinunf.result.Result
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import okio.buffer

/**
 * One HTTP request, made with String.httpGet(), httpPost(), httpDelete() or httpUpload().
 * Nothing is sent until [responseString] is called; the same request may be sent again by
 * calling it again (for instance after changing a header).
 */
class Request internal constructor(
    private val manager: FuelManager,
    internal val method: Method,
    path: String,
    private val parameters: List<Pair<String, Any?>>?,
    private val upload: Boolean
) {
    /** The resolved URL, without the query string made from the parameters. */
    internal val url: String = resolveUrl(manager.basePath, path)

    /** FuelManager.baseHeaders as they were when this request was created. */
    private val baseHeaders: Map<String, String> = manager.baseHeaders?.toMap() ?: emptyMap()

    /** Headers set with [header]; they win over the base headers. */
    private val ownHeaders = LinkedHashMap<String, String>()

    @Volatile private var body: String? = null
    @Volatile private var dataPartsProvider: ((Request, URL) -> Iterable<DataPart>)? = null
    @Volatile private var progressHandler: ((Long, Long) -> Unit)? = null
    @Volatile internal var timeoutMillis: Int = FuelManager.DEFAULT_TIMEOUT_MILLIS
    @Volatile internal var timeoutReadMillis: Int = FuelManager.DEFAULT_TIMEOUT_MILLIS

    /** Sets headers on this request (replacing a header of the same name, ignoring case). */
    fun header(vararg pairs: Pair<String, Any>): Request {
        synchronized(ownHeaders) {
            for ((name, value) in pairs) putIgnoringCase(ownHeaders, name, value.toString())
        }
        return this
    }

    /**
     * Sets the body, sent as UTF-8. Its Content-Type is the request's Content-Type header
     * (its own, or else the base one); none is sent when there is neither.
     */
    fun body(body: String): Request {
        // Always UTF-8 in this stub; Fuel 1.x's body(String, Charset) can take another charset.
        this.body = body
        return this
    }

    /** Connect timeout in milliseconds (0 = none). */
    fun timeout(timeout: Int): Request {
        timeoutMillis = timeout
        return this
    }

    /** Read timeout in milliseconds (0 = none). */
    fun timeoutRead(timeout: Int): Request {
        timeoutReadMillis = timeout
        return this
    }

    /** For an upload: the files to send, asked for when the request is sent. */
    fun dataParts(dataParts: (Request, URL) -> Iterable<DataPart>): Request {
        dataPartsProvider = dataParts
        return this
    }

    /**
     * Called while the request body is written with (bytes written so far, total bytes), on
     * the same thread as the response handler; the last call has both equal.
     */
    fun progress(handler: (readBytes: Long, totalBytes: Long) -> Unit): Request {
        progressHandler = handler
        return this
    }

    /**
     * Sends the request on a background thread and then calls [handler] on Android's main
     * thread with this request, the response and the result: Result.Success with the body
     * decoded as text, or Result.Failure with a FuelError (network error, or a status rejected
     * by a response interceptor).
     */
    fun responseString(handler: (Request, Response, Result<String, FuelError>) -> Unit): Request {
        manager.executor.execute {
            val (request, response, result) = executeForString()
            manager.callbackExecutor.execute { handler(request, response, result) }
        }
        return this
    }

    /** The request as a curl command line (for logging). */
    fun cUrlString(): String {
        val prepared = try {
            prepare()
        } catch (e: Exception) {
            return "curl -i " + shellQuote(url)
        }
        val sb = StringBuilder("curl -i")
        if (method != Method.GET) sb.append(" -X ").append(method.name)
        val multipart = prepared.body as? PreparedBody.Multipart
        for ((name, value) in prepared.headers) {
            // curl -F makes its own multipart Content-Type with its own boundary.
            if (multipart != null && name.equals(CONTENT_TYPE, ignoreCase = true)) continue
            sb.append(" -H ").append(shellQuote("$name:$value"))
        }
        when (val b = prepared.body) {
            is PreparedBody.Bytes -> if (b.bytes.isNotEmpty()) {
                sb.append(" -d ").append(shellQuote(String(b.bytes, Charsets.UTF_8)))
            }
            is PreparedBody.Multipart -> {
                for ((name, value) in b.fields) sb.append(" -F ").append(shellQuote("$name=$value"))
                for (part in b.parts) {
                    sb.append(" -F ").append(shellQuote("${part.name}=@${part.file.path};type=${contentTypeOf(part)}"))
                }
            }
            null -> Unit
        }
        sb.append(' ').append(shellQuote(prepared.url))
        return sb.toString()
    }

    override fun toString(): String = "--> ${method.name} $url"

    // ---------------------------------------------------------------------------------------

    /** Sends the request on the calling thread. */
    internal fun executeForString(): Triple<Request, Response, Result<String, FuelError>> {
        var finalUrl = url
        try {
            val prepared = prepare()
            finalUrl = prepared.url
            val builder = okhttp3.Request.Builder().url(prepared.url.toHttpUrl())
            for ((name, value) in prepared.headers) builder.header(name, value)

            var requestBody: RequestBody? = prepared.body?.toRequestBody()
            if (requestBody == null && method == Method.POST) requestBody = ByteArray(0).toRequestBody(null)
            val progress = progressHandler
            if (requestBody != null && progress != null) {
                val callbacks = manager.callbackExecutor
                requestBody = ProgressRequestBody(requestBody) { written, total ->
                    callbacks.execute { progress(written, total) }
                }
            }
            builder.method(method.name, requestBody)

            val readMillis = timeoutReadMillis.toLong()
            val client = manager.client.newBuilder()
                .connectTimeout(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(readMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(maxOf(readMillis, timeoutMillis.toLong()), TimeUnit.MILLISECONDS)
                .build()

            val (response, charset) = client.newCall(builder.build()).execute().use { ok ->
                val responseBody = ok.body
                // Decodes with the response's declared charset, or UTF-8; Fuel 1.x's
                // responseString uses the charset passed to it, UTF-8 by default, whatever the
                // header says.
                val charset: Charset = responseBody?.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                val bytes = responseBody?.bytes() ?: ByteArray(0)
                Response(ok.request.url.toUrl(), ok.code, ok.message, ok.headers.toMultimap(), bytes) to charset
            }

            return try {
                val checked = manager.interceptResponse(this, response)
                Triple(this, checked, Result.Success(String(checked.data, charset)))
            } catch (e: FuelError) {
                Triple(this, e.response, Result.Failure(e))
            } catch (e: Exception) {
                Triple(this, response, Result.Failure(FuelError(e, response)))
            }
        } catch (e: Exception) {
            val response = Response(urlOrPlaceholder(finalUrl))
            return Triple(this, response, Result.Failure(FuelError(e, response)))
        }
    }

    private class Prepared(val url: String, val headers: Map<String, String>, val body: PreparedBody?)

    private sealed class PreparedBody {
        class Bytes(val bytes: ByteArray, val contentType: String?) : PreparedBody()
        class Multipart(val boundary: String, val fields: List<Pair<String, String>>, val parts: List<DataPart>) : PreparedBody()

        fun toRequestBody(): RequestBody = when (this) {
            is Bytes -> bytes.toRequestBody(contentType?.toMediaTypeOrNull())
            is Multipart -> {
                if (fields.isEmpty() && parts.isEmpty()) {
                    // OkHttp's MultipartBody needs at least one part; send just the closing line.
                    "--$boundary--\r\n".toByteArray(Charsets.UTF_8)
                        .toRequestBody("multipart/form-data; boundary=$boundary".toMediaTypeOrNull())
                } else {
                    val builder = MultipartBody.Builder(boundary).setType(MultipartBody.FORM)
                    for ((name, value) in fields) builder.addFormDataPart(name, value)
                    for (part in parts) {
                        builder.addFormDataPart(part.name, part.file.name,
                            part.file.asRequestBody(contentTypeOf(part).toMediaTypeOrNull()))
                    }
                    builder.build()
                }
            }
        }
    }

    /** Works out the URL, headers and body that will be sent. */
    private fun prepare(): Prepared {
        val headers = LinkedHashMap<String, String>()
        for ((name, value) in baseHeaders) putIgnoringCase(headers, name, value)
        val own = synchronized(ownHeaders) { LinkedHashMap(ownHeaders) }

        val params = parameters.orEmpty()
            .filter { it.second != null }
            .map { it.first to it.second.toString() }
        var fullUrl = url
        val preparedBody: PreparedBody?
        val currentBody = body

        when {
            upload -> {
                val boundary = (own.entries + baseHeaders.entries)
                    .filter { it.key.equals(CONTENT_TYPE, ignoreCase = true) }
                    .firstNotNullOfOrNull { boundaryOf(it.value) }
                    ?: ("fuel-standin-" + UUID.randomUUID().toString())
                val parts = dataPartsProvider?.invoke(this, urlOrPlaceholder(fullUrl))?.toList().orEmpty()
                preparedBody = PreparedBody.Multipart(boundary, params, parts)
                for ((name, value) in own) putIgnoringCase(headers, name, value)
                putIgnoringCase(headers, CONTENT_TYPE, "multipart/form-data; boundary=$boundary")
            }
            method == Method.POST && currentBody == null && params.isNotEmpty() -> {
                putIgnoringCase(headers, CONTENT_TYPE, "application/x-www-form-urlencoded")
                for ((name, value) in own) putIgnoringCase(headers, name, value)
                preparedBody = PreparedBody.Bytes(formEncode(params).toByteArray(Charsets.UTF_8), headerValue(headers, CONTENT_TYPE))
            }
            else -> {
                for ((name, value) in own) putIgnoringCase(headers, name, value)
                if (params.isNotEmpty()) {
                    fullUrl += (if (fullUrl.contains('?')) "&" else "?") + formEncode(params)
                }
                preparedBody = currentBody?.let { PreparedBody.Bytes(it.toByteArray(Charsets.UTF_8), headerValue(headers, CONTENT_TYPE)) }
            }
        }
        return Prepared(fullUrl, headers, preparedBody)
    }

    private companion object {
        const val CONTENT_TYPE = "Content-Type"

        fun resolveUrl(basePath: String?, path: String): String {
            if (path.startsWith("http://", ignoreCase = true) || path.startsWith("https://", ignoreCase = true)) return path
            if (basePath.isNullOrEmpty()) return path
            return basePath.trimEnd('/') + "/" + path.trimStart('/')
        }

        fun putIgnoringCase(map: MutableMap<String, String>, name: String, value: String) {
            map.keys.filter { it.equals(name, ignoreCase = true) }.forEach { map.remove(it) }
            map[name] = value
        }

        fun headerValue(map: Map<String, String>, name: String): String? =
            map.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

        fun formEncode(params: List<Pair<String, String>>): String =
            params.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }

        fun boundaryOf(contentType: String): String? {
            if (!contentType.trim().startsWith("multipart/", ignoreCase = true)) return null
            return contentType.split(';')
                .map { it.trim() }
                .firstOrNull { it.startsWith("boundary=", ignoreCase = true) }
                ?.substring("boundary=".length)
                ?.trim('"')
                ?.takeIf { it.isNotEmpty() }
        }

        fun contentTypeOf(part: DataPart): String =
            part.type.takeIf { it.isNotBlank() }
                ?: URLConnection.guessContentTypeFromName(part.file.name)
                ?: "application/octet-stream"

        fun urlOrPlaceholder(url: String): URL =
            try {
                URL(url)
            } catch (e: Exception) {
                URL("http", "", -1, url)
            }

        fun shellQuote(text: String): String =
            "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`") + "\""
    }
}

/** Wraps a request body and reports how many of its bytes have been written. */
internal class ProgressRequestBody(
    private val delegate: RequestBody,
    private val onProgress: (written: Long, total: Long) -> Unit
) : RequestBody() {
    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        var lastPercent = -1L
        val counting = object : okio.ForwardingSink(sink) {
            override fun write(source: okio.Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                if (total > 0) {
                    // At most one report per percent; the last one is exactly (total, total).
                    val percent = written * 100 / total
                    if (percent != lastPercent) {
                        lastPercent = percent
                        onProgress(written, total)
                    }
                } else {
                    onProgress(written, total)
                }
            }
        }
        val buffered = counting.buffer()
        delegate.writeTo(buffered)
        buffered.flush()
    }
}
