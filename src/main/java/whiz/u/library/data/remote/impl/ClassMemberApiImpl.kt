/*
 * Loads the member list of a class through a v1 path or of a class group through a v3 URL, each
 * wrapped in a lazy Single. The request is built inside the create block, so nothing happens
 * before subscription and each subscription builds it anew. The fetch callback logs the exchange,
 * converts it with the shared transform helper and emits it as success. Work starts on the IO
 * scheduler and the result reaches the observer on the Android main thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.ClassMemberApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import whiz.u.library.utility.transformApiResponseX

class ClassMemberApiImpl : ClassMemberApi {
    override fun getClassMembers(classId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "/v1/classes/$classId/members".httpGet()
                .fetch { request, response, result ->
                    printApiResponse(request, response)

                    val apiResponse = transformApiResponse(response, result)
                    emitter.onSuccess(apiResponse)
                }

        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the v1 call, the URL is prefixed with USparkLibrary.apiV3BaseUrl, and the result is
     * built with transformApiResponseX, so it yields ApiResponseX.
     */
    override fun getClassMembersV3(classGroupId: String): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            "${USparkLibrary.apiV3BaseUrl}/v3/classgroups/${classGroupId}/members".httpGet()
                    .fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse = transformApiResponseX(response, result)
                        emitter.onSuccess(apiResponse)
                    }

        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
