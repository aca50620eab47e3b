/*
 * Sends each wallet operation as an HTTP POST to a fixed relative path and returns the result as
 * an RxJava Single of ApiResponse. Every method follows the same path: Single.create builds the
 * request, adds a small JSON body from the escaped arguments, runs it through the fetch extension,
 * logs it with printApiResponse, and emits whatever transformApiResponse builds from the result.
 * The work runs on the io scheduler and the result arrives on the Android main thread. The request
 * is only sent once someone subscribes, and each new subscription sends it again.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.KrungsriEWalletApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

/**
 * Holds no state, so its methods can be called in any order and from any thread.
 */
class KrungsriEWalletApiImpl: KrungsriEWalletApi {
    override fun changePin(deviceId: String): Single<ApiResponse> {
        // Inside this block only onSuccess is called, so even a failed request is delivered as a
        // success. The caller has to tell failure apart by looking at the ApiResponse that
        // transformApiResponse builds.
        return Single.create<ApiResponse> { emitter ->
            "v1/wallets/bay/me/changepin"
                    .httpPost()
                    .body(
                            """
                        {
                            "deviceId": "${deviceId.escapeJson()}"
                        }
                        """
                    )
                    .fetch { request, responses, result ->
                        request.printApiResponse(responses)
                        // Logging happens before the emit, so the request is written to the log
                        // even if the subscriber has already been disposed.
                        emitter.onSuccess(responses.transformApiResponse(result))
                    }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun closeAccount(deviceId: String): Single<ApiResponse> {
        // Sends the same one-field deviceId body as changePin, just to a different path.
        return Single.create<ApiResponse> { emitter ->
            "v1/wallets/bay/me/close_account"
                    .httpPost()
                    .body(
                            """
                        {
                            "deviceId": "${deviceId.escapeJson()}"
                        }
                        """
                    )
                    .fetch { request, responses, result ->
                        request.printApiResponse(responses)
                        emitter.onSuccess(responses.transformApiResponse(result))
                    }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * The only method that sends no body and no device id. The call relies only on the path.
     */
    override fun listRecentTransaction(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/wallets/bay/me/transfers"
                            .httpPost()
                    .fetch { request, responses, result ->
                        request.printApiResponse(responses)
                        emitter.onSuccess(responses.transformApiResponse(result))
                    }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    override fun getHistoryUrl(deviceId: String): Single<ApiResponse> {
        // The body has the same shape as in changePin. Only the endpoint path is different.
        return Single.create<ApiResponse> { emitter ->
            "v1/wallets/bay/history"
                    .httpPost()
                    .body(
                            """
                        {
                            "deviceId": "${deviceId.escapeJson()}"
                        }
                        """
                    )
                    .fetch { request, responses, result ->
                        request.printApiResponse(responses)
                        emitter.onSuccess(responses.transformApiResponse(result))
                    }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getBalance(deviceId: String): Single<ApiResponse> {
        // Same body and thread setup as the other deviceId calls. Only the path is different.
        return Single.create<ApiResponse> { emitter ->
            "v1/wallets/bay/me"
                    .httpPost()
                    .body(
                            """
                        {
                            "deviceId": "${deviceId.escapeJson()}"
                        }
                        """
                    )
                    .fetch { request, responses, result ->
                        request.printApiResponse(responses)
                        emitter.onSuccess(responses.transformApiResponse(result))
                    }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Both arguments are escaped one by one before being placed in the body. A phone number with a
     * quote or backslash in it therefore cannot break the JSON.
     */
    override fun registerKrungsriEWallet(phoneNumber: String, deviceId: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/wallets/bay/register"
                    .httpPost()
                    .body(
                            """
                        {
                            "phoneNumber": "${phoneNumber.escapeJson()}",
                            "deviceId": "${deviceId.escapeJson()}"
                        }
                        """
                    )
                    .fetch { request, responses, result ->
                        request.printApiResponse(responses)
                        emitter.onSuccess(responses.transformApiResponse(result))
                    }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun validateQRCode(content: String): Single<ApiResponse> {
        // Sends the raw QR content under the content key. Escaping keeps newlines and quotes in
        // scanned codes from ending the JSON string early.
        return Single.create<ApiResponse> { emitter ->
            "v1/wallets/bay/qrcode/validate"
                    .httpPost()
                    .body(
                            """
                        {
                            "content": "${content.escapeJson()}"
                        }
                        """
                    )
                    .fetch { request, responses, result ->
                        request.printApiResponse(responses)
                        emitter.onSuccess(responses.transformApiResponse(result))
                    }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    // Escapes a value for use inside a JSON string literal, without the surrounding quotes
    private fun String.escapeJson(): String {
        // JSONObject.quote escapes quotes, backslashes and control characters, and wraps the
        // result in double quotes. For example, the input a"b becomes "a\"b" with its outer
        // quotes.
        val quoted = JSONObject.quote(this)
        // Cuts off the outer quotes that quote added, since the body templates supply their own.
        // So "a\"b" becomes a\"b, and an empty input, quoted as a string of length 2, gives
        // substring(1, 1), which is empty.
        return quoted.substring(1, quoted.length - 1)
    }

}
