/*
 * Declares attendance calls in two families. The V3 calls take String class group and attendance
 * ids and return ApiResponseX; the others take Long ids and return ApiResponse. Both families send
 * member lists as AttendanceClassMemberService entries for checking and editing.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.AttendanceClassMemberService

interface AttendanceApi {

    fun getClassAttendance(id: Long): Single<ApiResponse>

    fun editAttendanceV3(
        classGroupId: String,
        classAttendanceId: String,
        members: List<AttendanceClassMemberService>
    ): Single<ApiResponseX>

    fun editAttendance(
        classId: Long,
        sessionId: Long,
        members: List<AttendanceClassMemberService>
    ): Single<ApiResponse>

    fun getClassAttendanceV3(
        classGroupId: String
    ): Single<ApiResponseX>

    fun checkAttendance(
        id: Long,
        members: List<AttendanceClassMemberService>
    ): Single<ApiResponse>

    fun checkAttendanceV3(
        classGroupId: String,
        members: List<AttendanceClassMemberService>
    ): Single<ApiResponseX>

    /**
     * Overloaded with the two-id form below; Kotlin picks the overload by argument count, so
     * passing one Long selects this one.
     */
    fun getAttendanceClassMemberResponse(id: Long): Single<ApiResponse>

    fun getAttendanceClassMemberResponse(classId: Long, sessionId: Long): Single<ApiResponse>

    fun listAttendanceInfoMembersV3(classGroupId: String): Single<ApiResponseX>

    fun listAttendanceInfoMembers(id: Long): Single<ApiResponse>

    fun getClassAttendanceMemberV3(classGroupId: String): Single<ApiResponseX>

    /**
     * Overload of the one-argument form above that also names a specific class attendance id.
     */
    fun getClassAttendanceMemberV3(classGroupId: String, classAttendanceId: String): Single<ApiResponseX>

}
