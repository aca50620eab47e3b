/*
 * Sends two kinds of wallet transfer requests as HTTP POSTs with hand-built JSON bodies, and wraps
 * each call in an RxJava Single. Each method builds its body from its arguments and sends it with
 * fetch. In the callback it logs the exchange and converts the response into an ApiResponse, which
 * it emits. Both Singles start their work on the io scheduler and deliver results on the Android
 * main thread, so subscribers can update UI directly.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.KrungsriEWalletTransferApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class KrungsriEWalletTransferApiImpl : KrungsriEWalletTransferApi {


    /**
     * The amount goes into the body as an unquoted JSON number using Float's string form, so 50f
     * becomes 50.0.
     */
    override fun transferToAccount(
        qrCodeContent: String,
        amount: Float, deviceId: String
    ): Single<ApiResponse> {
        // Nothing is sent until the Single is subscribed, and each subscription sends a new
        // request.
        return Single.create(SingleOnSubscribe<ApiResponse> { emitter ->

            // String values are quoted and escaped so they cannot alter the JSON structure
            "v1/wallets/bay/transfer".httpPost()
                .body(
                    """
                        {
                            "qrCodeContent": ${JSONObject.quote(qrCodeContent)},
                            "amount": ${amount},
                            "deviceId": ${JSONObject.quote(deviceId)}
                        }
                        """
                ).fetch { request, response, result ->
                    request.printApiResponse(response)
                    // Only onSuccess is called here, so transformApiResponse is the only place
                    // that can turn a failed response into a value.
                    response.transformApiResponse(result).run {
                        emitter.onSuccess(this)
                    }
                }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike transferToAccount, this method puts the amount inside quotes, so 50f is sent as the
     * JSON string "50.0".
     */
    override fun transferToOwnerAccount(amount: Float, deviceId: String): Single<ApiResponse> {
        return Single.create(SingleOnSubscribe<ApiResponse> { emitter ->

            "v1/wallets/bay/me/transfer".httpPost()
                .body(
                    """
                        {
                            "amount": "${amount}",
                            "deviceId": ${JSONObject.quote(deviceId)}
                        }
                        """
                ).fetch { request, response, result ->
                    request.printApiResponse(response)
                    // The same log-then-convert steps as transferToAccount, emitted once per
                    // request.
                    response.transformApiResponse(result).run {
                        emitter.onSuccess(this)
                    }
                }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
