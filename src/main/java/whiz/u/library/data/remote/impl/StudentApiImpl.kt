/*
 * Wraps a set of student-related HTTP endpoints as RxJava Singles. Every method issues one request
 * through the Fuel `fetch` extension and logs the exchange with printApiResponse. It then converts
 * the response and result into an ApiResponse or ApiResponseX and emits that through onSuccess.
 * Requests are subscribed on the io scheduler and observed on the Android main thread. The five
 * ApiResponse calls pass relative paths, while the two bank-account calls build full URLs from
 * USparkLibrary.apiV3BaseUrl.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.StudentBankAccountUpdating
import whiz.u.library.data.remote.StudentApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import whiz.u.library.utility.transformApiResponseX

/**
 * Holds no state, so instances can be shared and the calls can be made in any order.
 */
class StudentApiImpl : StudentApi {

    /**
     * Single.create only runs its block on subscription, so each subscriber triggers a separate
     * GET of the profile rather than sharing one result.
     */
    override fun getProfile(): Single<ApiResponse> {
        return Single.create<ApiResponse> {
            "v1/students/me".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                // Logging comes before the transform, so the raw exchange is printed even when the
                // transform returns an unsuccessful result.
                val apiResponse = transformApiResponse(response, result)
                // These callbacks call only onSuccess and never onError, so subscribers receive
                // whatever transformApiResponse produces for both successful and failed responses.
                it.onSuccess(apiResponse)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Requests the v2 menus path; getStudentMenuV1 differs only in asking for the v1 path.
     */
    override fun getStudentMenu(): Single<ApiResponse> {
        return Single.create<ApiResponse> {
            "v2/menus".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponse = transformApiResponse(response, result)
                it.onSuccess(apiResponse)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getStudentMenuV1(): Single<ApiResponse> {
        return Single.create<ApiResponse> {
            "v1/menus".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponse = transformApiResponse(response, result)
                it.onSuccess(apiResponse)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetches grades grouped by semester; getCurriculum follows the same pattern for grades
     * grouped by curriculum.
     */
    override fun listGradeSemesters(): Single<ApiResponse> {
        return Single.create<ApiResponse> {
            "v1/students/grade_by_semester".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponse = transformApiResponse(response, result)
                it.onSuccess(apiResponse)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getCurriculum(): Single<ApiResponse> {
        return Single.create<ApiResponse> {
            "v1/students/grade_by_curriculum".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponse = transformApiResponse(response, result)
                it.onSuccess(apiResponse)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Prepends apiV3BaseUrl to build an absolute URL, and parses the reply with
     * transformApiResponseX instead of transformApiResponse.
     */
    override fun getStudentBankAccount(): Single<ApiResponseX> {
        return Single.create<ApiResponseX> {
            (USparkLibrary.apiV3BaseUrl + "/v3/students/bank_account").httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                val apiResponse = transformApiResponseX(response, result)
                it.onSuccess(apiResponse)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * POSTs to the same URL that getStudentBankAccount reads, sending the argument as a JSON body
     * serialized by a new Gson instance on each call.
     */
    override fun updateStudentBankAccount(studentBankAccountUpdating: StudentBankAccountUpdating): Single<ApiResponseX> {
        return Single.create<ApiResponseX> {
            (USparkLibrary.apiV3BaseUrl + "/v3/students/bank_account").httpPost()
                    .body(Gson().toJson(studentBankAccountUpdating))
                    .fetch { request, response, result ->
                        printApiResponse(request, response)
                        val apiResponse = transformApiResponseX(response, result)
                        it.onSuccess(apiResponse)
                    }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
