/*
 * Saves and loads the account's user settings over HTTP, returning each call as a Single that runs
 * on the IO scheduler and emits on the Android main thread. save turns the UserSetting into JSON
 * and nests it as a string inside a POST body. get sends a plain GET to a separate path ending in
 * settings. Both pass the stored Context to the fetch helper and turn its callback into an
 * ApiResponse.
 */
package au.edu.quametra.data.remote.impl

import android.content.Context
import au.edu.quametra.data.extension.toNullableJson
import au.edu.quametra.data.remote.UserSettingApi
import au.edu.quametra.util.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.UserSetting

class UserSettingApiImpl(
        private val context: Context
) : UserSettingApi {

    override fun save(userSetting: UserSetting): Single<ApiResponse> {
        // The settings JSON is sent as a string value, so its quotes are escaped
        val userSettingJson = userSetting.toNullableJson().replace("\"", "\\\"")
        // The escaping runs as soon as save is called, not at subscription, so later changes to
        // userSetting are not sent. For example, {"a":1} goes out as the string {\"a\":1}.
        return Single.create { emitter: SingleEmitter<ApiResponse> ->
            val body = """
                            {
                                "setting": "$userSettingJson"
                            }
                        """
            "v1/accounts/setting"
                    .httpPost()
                    .body(body)
                    .fetch(context) { request, response, result ->
                        request.printApiResponse(response)
                        val apiResponse = response.transformApiResponse(result)
                        emitter.onSuccess(apiResponse)
                    }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No parsing into UserSetting happens here. Callers receive only what transformApiResponse
     * produces.
     */
    override fun get(): Single<ApiResponse> {
        return Single.create { emitter: SingleEmitter<ApiResponse> ->
            "v1/accounts/settings"
                    .httpGet()
                    .fetch(context) { request, response, result ->
                        request.printApiResponse(response)
                        val apiResponse = response.transformApiResponse(result)
                        emitter.onSuccess(apiResponse)
                    }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
