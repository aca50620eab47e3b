/*
 * Posts a scanned QR code value to the guardian request endpoint as a JSON body and wraps the call
 * in a cold Single. The request runs on the IO scheduler, and the transformed ApiResponse is
 * delivered on the main thread through onSuccess.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.GuardianQRCodeScannerApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class GuardianQRCodeScannerApiImpl: GuardianQRCodeScannerApi{

    /**
     * A new request is sent on each subscription to the returned Single, so subscribing twice
     * posts the same code twice.
     */
    override fun requestQRCode(qrCode: String): Single<ApiResponse> {

        return Single.create<ApiResponse> { emitter ->

            // The scanned value is JSON-quoted so that it cannot break the body
            fetch("v1/guardians/request".httpPost()
                    .body("""
                        {
                            "qrCode": ${JSONObject.quote(qrCode)}
                        }
                        """)) { request, response, result ->

                printApiResponse(request, response)

                val apiResponse = transformApiResponse(response, result)

                emitter.onSuccess(apiResponse)

            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
