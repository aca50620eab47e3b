/*
 * Posts the login, loginAdfs and token-refresh requests with JSON bodies built by JSONObject. Each
 * request sits inside a lazy Single.create and is sent once per subscription. Each callback logs
 * the exchange, converts it with transformApiResponse and emits it, with work on the io scheduler
 * and results delivered on the Android main thread. login and loginAdfs read the raw string
 * response. refreshAccessToken goes through fetch(context), the only use of the context field.
 */
package au.edu.quametra.data.remote.impl

import android.content.Context
import au.edu.quametra.USparkProApplication
import au.edu.quametra.data.remote.LoginApi
import au.edu.quametra.util.fetch
import au.edu.quametra.util.printApiResponse
import au.edu.quametra.util.transformApiResponse
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.data.entity.ApiResponse

class LoginApiImpl(private val context: Context) : LoginApi {

    override fun login(username: String, password: String, uuid: String, operator: String): Single<ApiResponse> {
        // This is called when login is invoked, before any subscription, so it takes effect even
        // if the Single is never subscribed.
        USparkProApplication.registerHeader("")
        return Single.create<ApiResponse> { emitter ->
            // JSONObject escapes the values so quotes in them cannot break the body
            "v2/accounts/login".httpPost().body(JSONObject()
                    .put("username", username)
                    .put("password", password)
                    .put("uuid", uuid)
                    .put("operator", operator)
                    .toString()).responseString { request, response, result ->
                printApiResponse(request, response)
                // Only onSuccess is signalled, so a caller learns the outcome of the request only
                // through the ApiResponse.
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun loginAdfs(username: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v2/accounts/login_adfs".httpPost().body(JSONObject()
                    .put("username", username)
                    .toString()).responseString { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The body sends deviceId under the key uuid, the same key login uses for its uuid argument.
     */
    override fun refreshAccessToken(userId: String, deviceId: String, refreshToken: String
    ): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v2/accounts/tokens/refresh".httpPost().body(JSONObject()
                    .put("userId", userId)
                    .put("uuid", deviceId)
                    .put("refreshToken", refreshToken)
                    .toString()).fetch(context) { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
