/*
 * Wraps each guardian and student endpoint call in an RxJava Single that carries an ApiResponse.
 * Every method follows the same path. A lazily created Single builds a fuel request from a
 * relative path. The fetch callback logs the exchange with printApiResponse and passes
 * transformApiResponse's result to the emitter. The request starts on the io scheduler and its
 * outcome is delivered on the Android main thread, so subscribers can update views directly. The
 * calls share no state and need no particular order.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpDelete
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.GuardianApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

/**
 * Paths under v1/guardians act for the signed-in guardian, and paths under v1/students/guardians
 * act for a student managing their guardians.
 */
class GuardianApiImpl : GuardianApi {
    /**
     * Nothing is sent until the Single is subscribed, and each new subscription sends a fresh GET.
     */
    override fun getProfile(): Single<ApiResponse> {
        // The subscribeOn below makes this block run on an io thread instead of the subscriber's
        // thread, and this block is where the request starts.
        return Single.create<ApiResponse> { emitter ->
            "v1/guardians/me".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                // Only onSuccess is called here, so a failed request still arrives as a success
                // value. Subscribers must inspect the ApiResponse built by transformApiResponse
                // instead of relying on onError.
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getStudentMenu(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/guardians/students/menus".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * studentId is placed into the path unchanged, so 42 gives
     * v1/guardians/students/42/grade_by_semester.
     */
    override fun listGradeSemesters(studentId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/guardians/students/$studentId/grade_by_semester".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getCurrentSemester(id: Long): Single<ApiResponse> {
        // Same shape as listGradeSemesters; only the final path segment differs.
        return Single.create<ApiResponse> { emitter ->
            "v1/guardians/students/$id/current_semester".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listStudentCurrentExaminations(id: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/guardians/students/$id/current_examination".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getStudentRegistrationResult(id: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/guardians/students/$id/resistrations/result".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same student path as listGradeSemesters but ends in grade_by_curriculum.
     */
    override fun getCurriculum(studentId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/guardians/students/$studentId/grade_by_curriculum".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getGuardianMenu(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/guardians/menus".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends DELETE instead of GET, and the id is a String here rather than a Long, so it goes into
     * the path exactly as given.
     */
    override fun removeStudent(id: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/guardians/students/${id}".httpDelete().fetch { request, response, result ->
                printApiResponse(request, response)
                // The outcome of the deletion is reported through onSuccess, like every other call
                // in this class.
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no id, so the request carries no student identifier in its path or body.
     */
    override fun listGuardians(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/students/guardians".httpGet().fetch { request, response, result ->
                printApiResponse(request, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The body is built by string templating rather than a JSON serializer, so guardianId appears
     * verbatim between the quotes. trimIndent is not called, so the leading newline and
     * indentation are sent as part of the body.
     */
    override fun confirmGuardianRequest(guardianId: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/students/guardians/confirm".httpPost()
                    .body("""
                        {
                            "guardianId": "$guardianId"
                        }
                                """).fetch { request, response, result ->
                        printApiResponse(request, response)
                        // The callback is indented deeper here only because fetch is chained after
                        // body; the behaviour matches the GET methods.
                        emitter.onSuccess(transformApiResponse(response, result))
                    }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Posts the same body shape as confirmGuardianRequest; the two differ only in the final path
     * segment.
     */
    override fun declineGuardian(guardianId: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/students/guardians/decline".httpPost()
                    .body("""
                        {
                            "guardianId": "$guardianId"
                        }
                                """).fetch { request, response, result ->
                        printApiResponse(request, response)
                        emitter.onSuccess(transformApiResponse(response, result))
                    }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Puts guardianId in the path of a DELETE, where confirm and decline send it in a POST body.
     */
    override fun removeGuardian(guardianId: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/students/guardians/$guardianId".httpDelete().fetch { request, response, result ->
                printApiResponse(request, response)
                // Same logging and emission step as the other calls, delivered on the main thread
                // by the observeOn below.
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
