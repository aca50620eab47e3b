/*
 * Wraps the app-setting and account HTTP calls, made with Fuel, in RxJava Singles. Each method
 * builds its path and, for posts, a JSON body by string templating, then calls the fetch
 * extension. Its callback logs the exchange with printApiResponse and emits transformApiResponse's
 * ApiResponse as the single success value. Most methods subscribe on the io scheduler and observe
 * on the Android main thread, so callers can touch views in their subscribers.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.remote.AppSettingApi
import whiz.u.library.extension.fetch
import whiz.u.library.extension.toNullableJson
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class AppSettingApiImpl : AppSettingApi {
    override fun listNotificationSetting(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "/v1/notifications/channels".httpGet().fetch() { request, response, result ->
                printApiResponse(request, response)
                // Only onSuccess is called, so a failed request still reaches subscribers as
                // whatever ApiResponse transformApiResponse builds from it, never as an Rx error.
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun subscribeNotification(channelId: String, isChecked: Boolean): Single<ApiResponse> {
        // Both values are placed inside quotes, so isChecked travels as the JSON string "true" or
        // "false", not as a JSON boolean.
        return Single.create<ApiResponse> { emitter ->
            "/v1/notifications/subscribe".httpPost().body("""
                    {
                        "channelId": "$channelId",
                        "isChecked": "$isChecked"
                    }
                """).fetch() { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun save(userSetting: UserSetting): Single<ApiResponse> {

        // The setting JSON is sent as a string value, so its quotes are escaped
        val userSettingStr = userSetting.toNullableJson()
            .replace("\"", "\\\"")
        // The setting is nested as one string value, so a serialized object such as {"a":1} goes
        // out as "setting": "{\"a\":1}".
        return Single.create<ApiResponse> { emitter ->
            "v1/accounts/setting".httpPost().body(
                """
                            {
                                "setting": "$userSettingStr"
                            }
                        """
            ).fetch() { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No subscribeOn or observeOn is applied here, so the create block runs on the subscribing
     * thread and the caller must choose the schedulers.
     */
    override fun getAppVersion(): Single<ApiResponse> {

        return Single.create<ApiResponse> { emitter ->
            "/v1/appsettings/minimum_version".httpGet().fetch() { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }
    }

    override fun getPrivacyPolicy(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/appsettings/privacy_policy".httpGet().fetch() { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getTermAndCondition(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/appsettings/terms".httpGet().fetch() { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Acceptance goes out as a GET with no body, and, like getAppVersion, it leaves scheduling to
     * the caller.
     */
    override fun acceptTermAndCondition(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/accounts/accept_terms".httpGet().fetch() { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }
    }

    /**
     * passportNumber decides the body shape: when it is null, empty or only whitespace, the
     * passportNumber key is left out entirely rather than sent empty, so a blank value such as "
     * " yields a three-field body.
     */
    override fun savePersonalInformation(citizenID: String, passportNumber:String?, issuedAt: String, expiredAt: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            val body = if(passportNumber.isNullOrBlank()) {
                """
                    {
                        "citizenId": "$citizenID",
                        "issuedAt": "$issuedAt",
                        "expiredAt": "$expiredAt"
                    }
                """
            } else {
                """
                    {
                        "citizenId": "$citizenID",
                        "passportNumber": "$passportNumber",
                        "issuedAt": "$issuedAt",
                        "expiredAt": "$expiredAt"
                    }
                """
            }

            "/v1/appsettings/personal_info".httpPost().body(body).fetch() { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
