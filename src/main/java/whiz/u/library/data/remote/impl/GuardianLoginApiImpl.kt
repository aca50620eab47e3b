/*
 * Exposes two guardian endpoints, a minimum-version GET and a login POST, as cold RxJava Singles.
 * The request starts only on subscription and runs on the IO scheduler, and the result arrives on
 * the Android main thread. Each Fuel callback logs the exchange, converts it with
 * transformApiResponse and completes the emitter through onSuccess only, so neither Single ends
 * with onError here.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.GuardianLoginApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class GuardianLoginApiImpl: GuardianLoginApi{

    override fun getMinimumVersion(): Single<ApiResponse> {

        return Single.create<ApiResponse> { emitter ->

            fetch("v1/guardians/appsettings/minimum_version".httpGet()) { request, response, result ->

                printApiResponse(request, response)

                val apiResponse = transformApiResponse(response, result)

                emitter.onSuccess(apiResponse)

            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Sends a JSON body built by string interpolation, with the four arguments under the keys
     * username, password, uuid and operator. It calls Fuel's responseString directly rather than
     * going through fetch.
     */
    override fun login(email: String, password: String, uuId: String, operator: String): Single<ApiResponse> {

        return Single.create<ApiResponse> { emitter ->

            // Values are JSON-quoted so that quotes or backslashes in them keep the body valid
            "v1/accounts/login".httpPost()
                .body("""
                        {
                            "username": ${JSONObject.quote(email)},
                            "password": ${JSONObject.quote(password)},
                            "uuid": ${JSONObject.quote(uuId)},
                            "operator": ${JSONObject.quote(operator)}
                        }
                        """)
                .responseString { request, response, result ->

                    printApiResponse(request, response)

                    val apiResponse = transformApiResponse(response, result)

                    // The emitter is completed inside the asynchronous callback, so the Single
                    // stays pending until Fuel returns a response.
                    emitter.onSuccess(apiResponse)
                }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())


    }
}
