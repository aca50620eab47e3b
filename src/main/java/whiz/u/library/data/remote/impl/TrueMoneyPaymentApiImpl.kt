/*
 * Wraps five payment endpoints as RxJava Singles that share one pattern: inside Single.create a
 * Fuel request is built, sent through fetch, logged with printApiResponse, converted by
 * transformApiResponse and emitted with onSuccess. The class holds no state, so any ordering
 * between the calls (such as passing an access token or payment code from one result into the next
 * call) is left to the caller. Each Single subscribes on the IO scheduler and delivers on the
 * Android main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.TrueMoneyPaymentApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import java.net.URLEncoder

/**
 * [TrueMoneyPaymentApi] implementation
 */
class TrueMoneyPaymentApiImpl : TrueMoneyPaymentApi {

    /**
     * Sends the mobile number as a JSON body and emits the converted response.
     */
    override fun getTrueMoneyAuthCode(mobileNumber: String): Single<ApiResponse> {

        // Because of subscribeOn(Schedulers.io()) below, this creation block, including building
        // and sending the request, runs on an IO thread; observeOn then moves the emitted result
        // to the main thread.
        return Single.create<ApiResponse> {
                emitter ->
                // The request is built per subscription
                val request = "v1/payments/truemoney/authens/apply"
                    .httpPost()
                    .body("""
                        {
                            "mobileNumber": ${JSONObject.quote(mobileNumber)}
                        }
                    """
                    )

                // JSONObject.quote wraps the value in double quotes and escapes characters such as
                // quotes and backslashes, so a number like 0812 becomes "0812" and any embedded
                // quote cannot break the JSON body.
                request.fetch{
                    originRequest, response, result ->
                    printApiResponse(originRequest, response)
                    val apiResponse = transformApiResponse(response, result)

                    // The callback never calls onError, so whatever transformApiResponse returns
                    // is emitted as a success, and the subscriber must inspect the ApiResponse to
                    // tell a failure apart.
                    emitter.onSuccess(apiResponse)
                }

            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * All four string arguments are passed through JSONObject.quote, so each is sent as a properly
     * escaped JSON string field.
     */
    override fun getTrueMoneyAccessToken(trueMoneyAccount: String, authenticationCode: String, otpRef: String, otpCode: String): Single<ApiResponse> {
        return Single.create<ApiResponse> {
            emitter ->
            val request = "v1/payments/truemoney/authens/verify"
                .httpPost()
                .body("""
                        {
                            "trueMoneyAccount": ${JSONObject.quote(trueMoneyAccount)},
                            "authenCode": ${JSONObject.quote(authenticationCode)},
                            "otpRef": ${JSONObject.quote(otpRef)},
                            "otpCode": ${JSONObject.quote(otpCode)}
                        }
                    """
                )

            request.fetch{
                originRequest, response, result ->
                printApiResponse(originRequest, response)
                val apiResponse = transformApiResponse(response, result)

                emitter.onSuccess(apiResponse)
            }

        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The token travels in the query string, so URLEncoder encodes characters such as '+', '/' and
     * '=' with UTF-8; for example "a+b=" becomes "a%2Bb%3D".
     */
    override fun getTrueMoneyPaymentCode(accessToken: String): Single<ApiResponse> {
        return Single.create<ApiResponse> {
            emitter ->
            val request = "v1/payments/truemoney/payments/code?accessToken=${URLEncoder.encode(accessToken, "UTF-8")}".httpGet()

            request.fetch{
                originRequest, response, result ->
                printApiResponse(originRequest, response)
                val apiResponse = transformApiResponse(response, result)

                emitter.onSuccess(apiResponse)
            }

        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The amount is written as an unquoted JSON number after toInt(), which truncates toward zero,
     * so 99.9f is sent as 99 and any fractional part is dropped.
     */
    override fun makeTrueMoneyPayment(paymentCode: String, amount: Float, description: String): Single<ApiResponse> {
        return Single.create<ApiResponse> {
            emitter ->
            val request = "v1/payments/truemoney/payments"
                .httpPost()
                .body("""
                        {
                            "paymentCode": ${JSONObject.quote(paymentCode)},
                            "amount": ${amount.toInt()},
                            "description": ${JSONObject.quote(description)}
                        }
                    """
                )

            request.fetch{
                originRequest, response, result ->
                printApiResponse(originRequest, response)
                val apiResponse = transformApiResponse(response, result)

                emitter.onSuccess(apiResponse)
            }

        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The paymentId is URL-encoded in the same way as the access token before it is placed in the
     * query string.
     */
    override fun inquireTrueMoneyPayment(paymentId: String): Single<ApiResponse> {
        return Single.create<ApiResponse> {
            emitter ->
            val request = "/v1/payments/truemoney/payments/inquiry?paymentId=${URLEncoder.encode(paymentId, "UTF-8")}".httpGet()

            request.fetch {
                originRequest, response, result ->
                printApiResponse(originRequest, response)
                val apiResponse = transformApiResponse(response, result)

                emitter.onSuccess(apiResponse)
            }

        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
