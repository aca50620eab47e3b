/*
 * Lists the courses of one semester as a lazy Single. Subscribing builds a GET for the semester
 * path on the IO scheduler, and the fetch callback logs the exchange and emits the converted
 * ApiResponse. The observer receives that result on the Android main thread, and each new
 * subscription repeats the request.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.CourseSearchApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class CourseSearchApiImpl : CourseSearchApi {
    override fun listCourses(semesterId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/courses/semester/$semesterId".httpGet()
                .fetch { request, response, result ->
                    printApiResponse(request, response)

                    val apiResponse = transformApiResponse(response, result)
                    emitter.onSuccess(apiResponse)
                }

        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
