/*
 * Declares one member lookup in two forms: a Long class id returning ApiResponse, and a String
 * class group id returning ApiResponseX.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX

interface ClassMemberApi {
    fun getClassMembers(classId: Long): Single<ApiResponse>

    fun getClassMembersV3(classGroupId: String): Single<ApiResponseX>
}
