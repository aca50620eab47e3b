/*
 * Declares schedule calls; the two that take a semester id return ApiResponseX, and the two
 * parameterless ones return ApiResponse.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX

interface EnrollmentApi {
    fun listStudentSchedules(): Single<ApiResponse>

    fun getStudentCurrentSchedule(): Single<ApiResponse>

    fun getStudentAllClasses(semesterId: Long): Single<ApiResponseX>

    fun getStudentScheduleByWeek(
        semesterId: Long,
        weekOfYear: Int
    ): Single<ApiResponseX>

}
