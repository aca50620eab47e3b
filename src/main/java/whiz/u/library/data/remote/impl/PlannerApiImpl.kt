/*
 * Sends each planner-related HTTP call with Fuel and returns the reply as an RxJava
 * Single<ApiResponse>. Every method follows the same path. Single.create builds a GET, POST or
 * DELETE request, and the fetch callback logs the exchange with printApiResponse, converts it with
 * transformApiResponse and emits it with onSuccess. Nothing is sent until the Single is
 * subscribed. The request then starts on the io scheduler, and the result is delivered on the
 * Android main thread. The class holds no state, so calls can be made in any order, and each POST
 * body is JSON text built from a Kotlin string template.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpDelete
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.CourseSection
import whiz.u.library.data.remote.PlannerApi
import whiz.u.library.extension.fetch
import whiz.u.library.extension.toJson
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

/**
 * Each override sends one request per subscription and adds no caching or retry of its own.
 */
class PlannerApiImpl : PlannerApi {

    /**
     * Its path has no id, unlike the overload below, which puts the given student id under the
     * advisees path.
     */
    override fun getStudentRegistrationResult(): Single<ApiResponse> {
        // Single.create defers the work, so each new subscription runs this lambda again and sends
        // a fresh request.
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v1/registrations/result".httpGet()

                    // From here on, the callback's own request parameter shadows the local request
                    // declared above.
                    request.fetch { request, response, result ->

                        printApiResponse(request, response)

                        // The value the Single emits is whatever transformApiResponse builds from
                        // the response and result, and this lambda has no separate error branch.
                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        // onSuccess is the only emitter call, so even a failed exchange completes
                        // the Single as a success carrying the converted ApiResponse.
                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The Long is written into the path as decimal digits, so studentId 42 gives
     * v1/instructors/advisees/42/registrations/result.
     */
    override fun getStudentRegistrationResult(studentId: Long): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v1/instructors/advisees/$studentId/registrations/result".httpGet()

                    request.fetch { request, response, result ->

                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Backslashes are doubled before quotes are escaped. For the title a"b this gives a\"b, while
     * the reverse order would double the added backslash into a\\"b and end the JSON string early.
     */
    override fun renamePlan(id: Long, title: String): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    // The title is escaped so that quotes or backslashes keep the JSON body valid
                    val request = "v1/plans/$id/update".httpPost()
                            .body("""
                        {
                            "name": "${title.replace("\\", "\\\\").replace("\"", "\\\"")}"
                        }
                        """)

                    // The body string is passed to Fuel as written, including its leading newlines
                    // and indentation, which JSON parsers ignore as whitespace.
                    request.fetch { request, response, result ->

                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is a GET, so planId only fills the path and no body is sent.
     */
    override fun listPlannedSections(planId: Long): Single<ApiResponse> {

        return Single
                .create<ApiResponse> { emitter ->

                    val request = "v1/plans/$planId/sections".httpGet()

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * courseSections is serialized when this method is called, on the caller's thread, not on
     * subscription. Changes to the list after the call are not seen, and a repeated subscription
     * reuses the same JSON text.
     */
    override fun generateSchedule(semesterId: Long, courseSections: List<CourseSection>): Single<ApiResponse> {

        // The toJson output is spliced into the body without quotes, so it has to be valid JSON on
        // its own for the whole body to parse.
        val courseSectionJson = courseSections.toJson()

        return Single
                .create<ApiResponse> { emitter ->

                    val request = "v1/plans/schedules/create".httpPost()
                            .body("""
                        {
                            "semesterId": $semesterId,
                            "courseSections": $courseSectionJson
                        }
                        """)

                    request.fetch { request, response, result ->

                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Both id lists are serialized inside the create lambda, so unlike generateSchedule the lists
     * are read at subscription time, on the io thread.
     */
    override fun favoriteSchedule(semesterId: Long, courseIds: List<Long>, sectionIds: List<Long>): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v1/plans/schedules/favorite".httpPost()
                            .body("""
                       {
                            "semesterId": $semesterId,
                            "courseIds": ${courseIds.toJson()},
                            "sectionIds": ${sectionIds.toJson()}
                        }
                    """)

                    // printApiResponse runs before transformApiResponse, so the exchange is logged
                    // before it is converted.
                    request.fetch { request, response, result ->

                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The body carries the section ids alone, with no semester or course list as favoriteSchedule
     * sends.
     */
    override fun unfavoriteSchedule(sectionIds: List<Long>): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v1/plans/schedules/unfavorite".httpPost()
                            .body("""
                       {
                            "sectionIds": ${sectionIds.toJson()}
                       }
                    """)

                    request.fetch { request, response, result ->

                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This posts the chosen section ids to the registration endpoint, and the channel field is the
     * same literal on every call.
     */
    override fun registerSchedule(sectionIds: List<Long>): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v1/registrations".httpPost()
                            .body("""
                        {
                            "sectionIds": ${sectionIds.toJson()},
                            "channel": "A"
                        }
                    """)

                    // As in the other methods, the response is converted and emitted on the io
                    // thread and only observed on the main thread.
                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This reads a semester's components with GET, and getModifyPlanComponent below posts to the
     * same path with a section list in the body.
     */
    override fun getPlanComponent(semesterId: Long): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v1/plans/semester/$semesterId/components".httpGet()

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This uses POST on the components path so that the section ids can travel in the body instead
     * of the URL.
     */
    override fun getModifyPlanComponent(semesterId: Long, sectionIds: List<Long>): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v1/plans/semester/$semesterId/components".httpPost()
                            .body("""
                        {
                            "sectionIds": ${sectionIds.toJson()}
                        }
                    """)

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Both ids fill the path, semester first, so semesterId 3 and courseId 17 give
     * v1/plans/semester/3/courses/17.
     */
    override fun getPlannedCourse(semesterId: Long, courseId: Long): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v1/plans/semester/$semesterId/courses/$courseId".httpGet()

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is the v1 semester listing, and listPlansWithDraftPlans sends the same path shape under
     * v2.
     */
    override fun listPlans(semesterId: Long): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v1/plans/semester/$semesterId".httpGet()

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * It uses the same v2 path as saveDraftPlan below: GET here reads, and POST there writes.
     */
    override fun listPlansWithDraftPlans(semesterId: Long): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v2/plans/semester/$semesterId".httpGet()

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This creates a draft from course ids by posting to the semester path that
     * listPlansWithDraftPlans reads.
     */
    override fun saveDraftPlan(semesterId: Long, courseIds: List<Long>): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v2/plans/semester/$semesterId".httpPost()
                            .body("""
                        {
                            "courseIds": ${courseIds.toJson()}
                        }
                    """)

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This POST and deleteDraftPlan's DELETE share the v2/plans/{planId} path, so only the HTTP
     * verb separates updating the course ids from removing the plan.
     */
    override fun updateDraftPlan(planId: Long, courseIds: List<Long>): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v2/plans/$planId".httpPost()
                            .body("""
                        {
                            "courseIds": ${courseIds.toJson()}
                        }
                    """)

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * DELETE carries no body, so the plan id in the path is the only input.
     */
    override fun deleteDraftPlan(planId: Long): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v2/plans/$planId".httpDelete()

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This v2 path ends in singular component, while the v1 semester paths end in components, so
     * the two cannot be swapped by changing the version prefix alone.
     */
    override fun getDraftPlanComponent(planId: Long): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v2/plans/$planId/component".httpGet()

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This posts course ids to the semester's check path. The answer comes back inside the
     * ApiResponse like every other call, and nothing here reads or interprets it.
     */
    override fun checkExistSchedulePlan(semesterId: Long, courseIds: List<Long>): Single<ApiResponse> {
        return Single
                .create<ApiResponse> { emitter ->
                    val request = "v2/plans/semester/$semesterId/check".httpPost()
                            .body("""
                        {
                            "courseIds": ${courseIds.toJson()}
                        }
                    """)

                    request.fetch { request, response, result ->
                        printApiResponse(request, response)

                        val apiResponse: ApiResponse = response.transformApiResponse(result)

                        // As in every method, the Single emits exactly one value per subscription
                        // and is disposed of by the caller's subscription handling.
                        emitter.onSuccess(apiResponse)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
