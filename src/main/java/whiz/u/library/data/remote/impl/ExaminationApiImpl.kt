/*
 * Fetches current examinations from v1/schedules/current_examination as a Single of ApiResponse.
 * The request runs on the io scheduler, and the transformed response is delivered on the Android
 * main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.ExaminationApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class ExaminationApiImpl : ExaminationApi {
    override fun listStudentCurrentExaminations(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            val request = "v1/schedules/current_examination".httpGet()

            request.fetch { request, response, result ->
                printApiResponse(request, response)

                val apiResponse = transformApiResponse(response, result)

                // Only onSuccess is called, so any failure must be read from the returned
                // ApiResponse.
                emitter.onSuccess(apiResponse)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
