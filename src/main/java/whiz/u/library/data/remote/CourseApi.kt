/*
 * Declares course calls keyed by Long student, semester and course ids; flagCourse passes the flag
 * kind as a free-form String.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface CourseApi {
    fun listAllCourses(studentId: Long): Single<ApiResponse>

    fun listFlaggedCourses(semesterId: Long, studentId: Long): Single<ApiResponse>

    fun deleteFlaggedCourse(id: Long): Single<ApiResponse>

    fun flagCourse(
            studentId: Long,
            semesterId: Long,
            courseId: Long,
            flaggedType: String
    ): Single<ApiResponse>
}
