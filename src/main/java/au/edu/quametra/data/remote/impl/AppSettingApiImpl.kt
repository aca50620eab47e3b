/*
 * Sends the three app-setting requests as Fuel GETs to relative paths, each wrapped in a lazy
 * Single.create, so a request goes out once per subscription. Each callback logs the exchange with
 * printApiResponse, turns it into an ApiResponse with transformApiResponse and emits it. Work runs
 * on the io scheduler and results arrive on the Android main thread.
 */
package au.edu.quametra.data.remote.impl

import android.content.Context
import au.edu.quametra.USparkProApplication
import au.edu.quametra.data.remote.AppSettingApi
import au.edu.quametra.util.fetch
import au.edu.quametra.util.printApiResponse
import au.edu.quametra.util.transformApiResponse
import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch

class AppSettingApiImpl(private val context: Context) : AppSettingApi {

    override fun getMinimumVersion(): Single<ApiResponse> {
        // This runs at call time, outside the Single, so the header change happens even if the
        // returned Single is never subscribed; the other two methods make no such call.
        USparkProApplication.registerHeader("")
        return Single.create<ApiResponse> { emitter ->
            "v1/instructors/appsettings/minimum_version".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                // Only onSuccess is signalled here, so subscribers read the outcome from the
                // ApiResponse, not from onError.
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun getTermAndCondition(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/appsettings/terms".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun acceptTermAndCondition(): Single<ApiResponse> {
        // Uses the fetch overload that takes a context, the only place in this class that reads
        // the context field.
        return Single.create<ApiResponse> { emitter ->
            "v1/accounts/accept_terms".httpGet().fetch(context) { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
