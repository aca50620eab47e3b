/*
 * Wraps the course endpoints for listing an advisee's courses and for listing, creating and
 * deleting flagged courses, each as a lazy Single that builds one Fuel request per subscription.
 * Every method follows the same order: build the path, pass it to fetch, log the exchange with
 * printApiResponse, convert it with transformApiResponse, and emit it through onSuccess.
 * Subscription is moved to the IO scheduler and emission to the Android main thread, so observers
 * receive results on the UI thread.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpDelete
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.CourseApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class CourseApiImpl : CourseApi {

    override fun listAllCourses(studentId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/instructors/advisees/$studentId/courses".httpGet()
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
     * The query string is built by plain interpolation, and both ids are Long, so no encoding step
     * is involved: semester 3 and student 42 give ?semesterId=3&studentId=42.
     */
    override fun listFlaggedCourses(semesterId: Long, studentId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/courses/flagged?semesterId=$semesterId&studentId=$studentId".httpGet()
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
     * The body is a raw JSON literal in which the ids are quoted and so sent as strings, meaning
     * studentId 42 goes out as "42". The literal's newlines and indentation are sent as part of
     * the body.
     */
    override fun flagCourse(studentId: Long, semesterId: Long, courseId: Long, flaggedType: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/courses/$courseId/flagged".httpPost()
                .body("""
                         {
                            "studentId": "$studentId",
                            "semesterId": "$semesterId",
                            "flaggedType": "$flaggedType"
                         }
                          """
                )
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
     * Deletion is addressed only by the id placed after /flagged/ in the path, and no body is
     * sent.
     */
    override fun deleteFlaggedCourse(id: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            "v1/courses/flagged/$id".httpDelete()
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
