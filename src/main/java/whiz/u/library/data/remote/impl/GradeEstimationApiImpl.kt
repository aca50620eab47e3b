/*
 * Reads and saves grade estimations at v1/students/grade_estimations, via GET in list and POST in
 * update. update turns the grades into a JSON array string when called and sends it only once the
 * Single is subscribed. Both methods log the exchange and emit transformApiResponse's result
 * through onSuccess.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.GradeEstimation
import whiz.u.library.data.remote.GradeEstimationApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class GradeEstimationApiImpl : GradeEstimationApi {

    override fun list(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            val request = "v1/students/grade_estimations".httpGet()

            request.fetch { requestItem, response, result ->
                printApiResponse(requestItem, response)
                emitter.onSuccess(transformApiResponse(response, result))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @Throws(IOException::class)
    override fun update(grades: List<GradeEstimation>): Single<ApiResponse> {
        // Built eagerly, before subscription. An empty list gives "[]". Grades A101 "B+" and C202
        // null give [{"courseCode": "A101", "estimatedGrade": "B+"},{"courseCode": "C202",
        // "estimatedGrade": "—"}], plus the raw string's whitespace.
        val gradeEstimationBody = grades.asSequence().joinToString(
            prefix = "[",
            postfix = "]",
            separator = ","
        ) {
            // A null or blank estimate is sent as the dash "—" rather than dropped, so every
            // course passed in appears in the body.
            val gradeText =
                if (it.estimatedGrade.isNullOrBlank()) {
                    "—"
                } else {
                    it.estimatedGrade
                }
            return@joinToString """
                        {
                            "courseCode": "${it.courseCode}",
                            "estimatedGrade": "$gradeText"
                        }
                    """
        }

        // This chain sets no subscribeOn or observeOn. The request starts on the subscribing
        // thread, and the result arrives on whichever thread runs the fetch callback.
        return Single.create<ApiResponse> { emitter ->
            val request = "v1/students/grade_estimations".httpPost()
                .header("Content-Type" to "application/json")
                .body(gradeEstimationBody)

            request.fetch { request, response, result ->
                printApiResponse(request, response)

                val apiResponse = transformApiResponse(response, result)

                emitter.onSuccess(apiResponse)
            }
        }
    }
}
