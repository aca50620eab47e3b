/*
 * Declares one call that takes a Long semester id and delivers an ApiResponse.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface CourseSearchApi {
    fun listCourses(semesterId: Long): Single<ApiResponse>
}
