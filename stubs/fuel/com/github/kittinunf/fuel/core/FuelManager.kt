// Stand-in for the Fuel 1.x HTTP client API, written for this project from its callers;
// hands the HTTP work to OkHttp.
package com.github.kittinunf.fuel.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient

/**
 * Shared configuration for every request made with the String.httpXxx() functions.
 *
 * - [basePath]: a relative request path is joined as basePath + "/" + path (a leading '/' on
 *   the path does not give a double slash); an absolute http(s) URL is used as it is.
 * - [baseHeaders]: copied into each request when the request is created; headers set on the
 *   request itself with Request.header override them (names compared ignoring case).
 * - response interceptors: each response (not a network failure) is passed through them in the
 *   order they were added; an interceptor that throws turns the result into a failure.
 *   With no interceptor, every HTTP response, whatever its status, is a success.
 */
class FuelManager {

    @Volatile
    var basePath: String? = null

    @Volatile
    var baseHeaders: Map<String, String>? = null

    /**
     * Starts empty, so any status is a success, unlike Fuel 1.x, which starts with a validator
     * that fails statuses outside 200..299.
     */
    private val responseInterceptors =
        CopyOnWriteArrayList<((Request, Response) -> Response) -> ((Request, Response) -> Response)>()

    fun addResponseInterceptor(interceptor: ((Request, Response) -> Response) -> ((Request, Response) -> Response)) {
        responseInterceptors.add(interceptor)
    }

    /** Runs the response through the interceptors, first added first. */
    internal fun interceptResponse(request: Request, response: Response): Response {
        var chain: (Request, Response) -> Response = { _, res -> res }
        for (interceptor in responseInterceptors.reversed()) {
            chain = interceptor(chain)
        }
        return chain(request, response)
    }

    /** The OkHttp client the requests are built on (each request derives its own timeouts). */
    internal val client: OkHttpClient by lazy { OkHttpClient() }

    /** Where the HTTP calls run. */
    internal var executor: ExecutorService = Executors.newCachedThreadPool(object : ThreadFactory {
        private val count = AtomicInteger()
        override fun newThread(r: Runnable): Thread =
            Thread(r, "fuel-standin-" + count.incrementAndGet()).apply { isDaemon = true }
    })

    /**
     * Where response handlers and progress callbacks run: Android's main thread. Tests on a
     * plain JVM can replace it.
     */
    internal var callbackExecutor: Executor = MainThreadExecutor

    companion object {
        /**
         * A val in this stub; Fuel 1.x's instance is a var that can be replaced.
         */
        val instance: FuelManager = FuelManager()

        internal const val DEFAULT_TIMEOUT_MILLIS = 15_000
    }
}

/**
 * Posts to the main Looper. Where there is no usable main Looper (a plain JVM) or the post is
 * refused, the command runs on the calling thread instead.
 */
internal object MainThreadExecutor : Executor {
    override fun execute(command: Runnable) {
        val posted = try {
            val looper = Looper.getMainLooper()
            looper != null && Handler(looper).post(command)
        } catch (t: Throwable) {
            false
        }
        if (!posted) command.run()
    }
}
