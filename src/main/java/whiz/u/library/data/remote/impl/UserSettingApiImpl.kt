/*
 * Saves and loads the signed-in user's settings over HTTP using Fuel, wrapping each call in an
 * RxJava Single. The save path turns a UserSetting into JSON and posts it as a single string
 * field. The load path issues a plain GET. Both log the exchange with printApiResponse and emit
 * whatever transformApiResponse builds from the response. Nothing is sent until the Single is
 * subscribed to, and results arrive on the Android main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.remote.UserSettingApi
import whiz.u.library.extension.fetch
import whiz.u.library.extension.toNullableJson
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class UserSettingApiImpl
    : UserSettingApi {
    override fun saveUserSettings(userSetting: UserSetting): Single<ApiResponse> {
        // The settings JSON is embedded as a string value inside another JSON body, so its double
        // quotes are escaped first; for example {"a":1} becomes {\"a\":1}, giving "setting":
        // "{\"a\":1}".
        val value: String = userSetting.toNullableJson()
            .replace("\"", "\\\"")

        // The request runs on the io scheduler and its result is observed on the main thread; this
        // block only ever calls onSuccess, so any failure has to be carried inside the ApiResponse
        // that transformApiResponse returns.
        return Single.create<ApiResponse> { emitter ->
            "v1/accounts/setting".httpPost()
                .body("""
                            {
                                "setting": "$value"
                            }
                        """
                ).fetch { request, response, result ->
                    request.printApiResponse(response)
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // Reads from the plural path "v1/accounts/settings", while saving posts to the singular
    // "v1/accounts/setting".
    override fun getUserSettings(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
                "v1/accounts/settings".httpGet()
                    .fetch { request, response, result ->
                        request.printApiResponse(response)
                        emitter.onSuccess(response.transformApiResponse(result))
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
