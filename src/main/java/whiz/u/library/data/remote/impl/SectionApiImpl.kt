/*
 * Fetches a course's sections for one semester and its prerequisites from REST endpoints, wrapping
 * each callback-style request in an RxJava Single. Each Single runs the request on the IO
 * scheduler and delivers on the Android main thread. The response is logged before it is
 * converted.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.SectionApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class SectionApiImpl : SectionApi {

    /**
     * For semesterId 3 and courseId 12, the requested path is "v1/courses/12/semester/3".
     */
    override fun listSections(semesterId: Long, courseId: Long): Single<ApiResponse> =
        Single.create<ApiResponse> { emitter ->
            "v1/courses/$courseId/semester/$semesterId".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                // Every callback ends in onSuccess with the transformed response, so the Single's
                // error path is never used here.
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())


    override fun listPrerequisites(courseId: Long): Single<ApiResponse> =
        Single.create<ApiResponse> { emitter ->
            "v1/courses/$courseId/prerequisites".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

}
