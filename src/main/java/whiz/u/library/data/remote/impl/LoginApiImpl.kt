/*
 * Wraps each login-related backend call in an RxJava Single that emits one ApiResponse. Each
 * method builds a Fuel request for a relative path and starts it. When the request completes, the
 * method logs the exchange with printApiResponse and converts the response and result with
 * transformApiResponse. It then emits that value through onSuccess. No method calls onError, so a
 * failed request still reaches subscribers as a success carrying whatever transformApiResponse
 * made of it. Four of the five methods subscribe on the io scheduler and observe on the Android
 * main thread, so subscribers get results on the UI thread.
 */
package whiz.u.library.data.remote.impl

import android.content.Context
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.LoginApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class LoginApiImpl(val context: Context) : LoginApi {

    /**
     * Sends the six arguments as name-value parameters of a POST to the token path, in the order
     * listed. None of the values are checked here, so empty strings are sent as they are.
     */
    override fun requestToken(clientID: String, scope: String, grantType: String, clientSecret: String, redirectUri: String, code: String): Single<ApiResponse> =
            Single.create<ApiResponse> { emitter ->
                with(
                        "adfs/oauth2/token".httpPost(
                                listOf(
                                        "client_id" to clientID,
                                        "scope" to scope,
                                        "grant_type" to grantType,
                                        "client_secret" to clientSecret,
                                        "redirect_uri" to redirectUri,
                                        "code" to code
                                )
                        )
                ) {
                    // responseString starts the request and calls back once it finishes. The
                    // Single therefore completes only from this callback, and it completes whether
                    // the result holds data or an error.
                    responseString { request, response, result ->
                        request.printApiResponse(response)
                        val apiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(
                                apiResponse
                        )
                    }
                }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike the other methods, this chain adds no subscribeOn or observeOn. Subscribers receive
     * the value on whichever thread runs the responseString callback, not on the main thread.
     */
    override fun listDemos(): Single<ApiResponse> =
            Single.create<ApiResponse> { emitter ->
                with(
                        "v1/students/demo".httpGet()
                ) {
                    responseString { request, response, result ->
                        request.printApiResponse(response)
                        val apiResponse = response.transformApiResponse(result)
                        emitter.onSuccess(apiResponse)
                    }
                }
            }

    /**
     * The JSON body is assembled as text. JSONObject.quote wraps each value in double quotes and
     * escapes quotes, backslashes and control characters. For example, the password ab"c is
     * written as "ab\"c", so the body stays valid JSON. This is the only request that sets the
     * Content-Type header to application/json.
     */
    override fun login(username: String, password: String, uuid: String, operatorName: String): Single<ApiResponse> =
        Single.create<ApiResponse> { emitter ->
            with(
                    "v2/accounts/login".httpPost()
                            .header("Content-Type" to "application/json")
                            .body("""
                                        {
                                            "username": ${JSONObject.quote(username)},
                                            "password": ${JSONObject.quote(password)},
                                            "uuid": ${JSONObject.quote(uuid)},
                                            "operator": ${JSONObject.quote(operatorName)}
                                        }
                                        """)
            ) {
                responseString { request, response, result ->
                    request.printApiResponse(response)
                    val apiResponse = response.transformApiResponse(result)

                    emitter.onSuccess(
                            apiResponse
                    )
                }
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    /**
     * The deviceId argument goes out under the JSON key "uuid". Unlike login, this request sets no
     * Content-Type header and sends no password.
     */
    override fun loginAdfs(username: String, deviceId: String, operatorName: String): Single<ApiResponse> =
            Single.create<ApiResponse> { emitter ->
                with(
                        "v1/accounts/login_adfs".httpPost()
                                .body("""
                                        {
                                            "username": ${JSONObject.quote(username)},
                                            "uuid": ${JSONObject.quote(deviceId)},
                                            "operator": ${JSONObject.quote(operatorName)}
                                        }
                                        """)
                ) {
                    responseString { request, response, result ->
                        request.printApiResponse(response)
                        val apiResponse = response.transformApiResponse(result)
                        emitter.onSuccess(
                                apiResponse
                        )
                    }
                }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * This method uses the fetch extension instead of with and responseString. Its callback takes
     * the same request, response and result, and handles them the same way as the other methods.
     */
    override fun refreshAccessToken(userId: String, deviceId: String, refreshToken: String): Single<ApiResponse> =
            Single.create<ApiResponse> { emitter ->
                "v2/accounts/tokens/refresh".httpPost()
                        .body("""
                                {
                                    "userId": ${JSONObject.quote(userId)},
                                    "uuid": ${JSONObject.quote(deviceId)},
                                    "refreshToken": ${JSONObject.quote(refreshToken)}
                                }
                                """)
                        .fetch { request, response, result ->
                            request.printApiResponse(response)
                            val apiResponse = response.transformApiResponse(result)
                            // As in the other methods, every outcome, including a failed refresh,
                            // is emitted as a success value. Callers must inspect the ApiResponse
                            // to tell a failure apart.
                            emitter.onSuccess(apiResponse)
                        }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

}
