/*
 * Declares advisee calls, most of them keyed by a Long id. Most return a Single of ApiResponse;
 * the two schedule calls also take a semester id and return ApiResponseX.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.AdvisingStatus
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX

interface AdviseeApi {
    //Adviser

    /**
     * Get advise student information
     */
    fun getAdviseeInfo(id: Long): Single<ApiResponse>

    fun getAdvisingStatus(id: Long): Single<ApiResponse>

    fun listExaminations(id: Long): Single<ApiResponse>

    fun listGrades(id: Long): Single<ApiResponse>

    fun getCurriculum(id: Long): Single<ApiResponse>

    fun getClassSchedule(id: Long): Single<ApiResponse>

    /**
     * Returns ApiResponseX rather than ApiResponse, so callers parse a different response type
     * here than for the other advisee calls.
     */
    fun getStudentAllClasses(
        adviseeId: Long,
        semesterId: Long
    ): Single<ApiResponseX>

    /**
     * weekOfYear is a plain Int with no range set by the interface.
     */
    fun getStudentScheduleByWeek(
        adviseeId: Long,
        semesterId: Long,
        weekOfYear: Int
    ): Single<ApiResponseX>

    fun submitAdvisingStatus(id: Long, advisingStatus: AdvisingStatus): Single<ApiResponse>

    fun listAdvisingLogs(id: Long): Single<ApiResponse>

    fun getMenu(): Single<ApiResponse>

    fun createLog(id: Long, message: String): Single<ApiResponse>

    /**
     * messageId is a String while the advisee id is a Long, so the two identifiers are not
     * interchangeable.
     */
    fun editLog(id: Long, messageId: String, message: String): Single<ApiResponse>
}
