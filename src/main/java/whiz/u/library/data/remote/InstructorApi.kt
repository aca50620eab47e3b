/*
 * Declares instructor calls, most of them parameterless. The schedule calls need a Long semester
 * id, and the V3 and by-week forms return ApiResponseX.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX

interface InstructorApi {

    fun getProfile(): Single<ApiResponse>

    fun getInstructorMenu(): Single<ApiResponse>

    /**
     * A second menu call alongside getInstructorMenu; both take no arguments and return
     * ApiResponse.
     */
    fun getInstructorMenuV2(): Single<ApiResponse>

    fun listAdvisees(): Single<ApiResponse>

    fun getCurrentSemester(): Single<ApiResponse>

    fun listAcademicStatuses(): Single<ApiResponse>

    fun requestPasscode(code: String): Single<ApiResponse>

    fun getScheduleByTerm(semesterId: Long): Single<ApiResponse>

    fun getScheduleByTermV3(semesterId: Long) : Single<ApiResponseX>

    fun getScheduleByWeek(semesterId: Long, weekOfYear: Int): Single<ApiResponseX>

}
