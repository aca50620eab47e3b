/*
 * Declares guardian-side calls: parameterless menu, profile and guardian-list calls, student
 * lookups keyed by a Long id, and guardian actions keyed by String ids.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface GuardianApi {
    fun getStudentMenu(): Single<ApiResponse>

    fun getGuardianMenu(): Single<ApiResponse>

    fun getProfile(): Single<ApiResponse>

    fun listStudentCurrentExaminations(id: Long): Single<ApiResponse>

    fun getCurrentSemester(studentId: Long): Single<ApiResponse>

    fun getStudentRegistrationResult(id: Long): Single<ApiResponse>

    fun getCurriculum(studentId: Long): Single<ApiResponse>

    fun listGradeSemesters(studentId: Long): Single<ApiResponse>

    fun listGuardians(): Single<ApiResponse>

    /**
     * These guardian actions take String ids, unlike the Long student ids used by the lookups
     * above.
     */
    fun confirmGuardianRequest(guardianId: String): Single<ApiResponse>

    fun declineGuardian(guardianId: String): Single<ApiResponse>

    fun removeGuardian(guardianId: String): Single<ApiResponse>

    fun removeStudent(id: String): Single<ApiResponse>
}
